/*
 * Reads the resultStatus value out of a semicolon-separated result string. For the input
 * resultStatus={X};memo={} it yields X. It stays null when the input is null or has no matching
 * part.
 */
package com.garlator.sdk.bean;

/**
 * The pay result string, e.g. resultStatus={9000};memo={};result={...}.
 */
public final class AlipayResult {
	public String resultStatus;

	public AlipayResult(String raw) {
		if (raw == null) {
			return;
		}
		// A part must both start with the prefix and end with a brace to count. If several parts
		// match, the last one wins.
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}
}
