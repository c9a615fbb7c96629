/*
 * Stand-in for the Alipay payment SDK's PayTask (a billing service, not rebuilt here). It shows no
 * pay screen and charges nothing: every pay() answers unpaid (resultStatus 6001, cancelled by the
 * user) unless a test's own call to answerWith sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String status = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next pay() calls answer with. */
	public static void answerWith(String resultStatus) {
		status = resultStatus;
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
