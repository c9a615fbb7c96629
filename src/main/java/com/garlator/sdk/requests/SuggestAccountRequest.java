package com.garlator.sdk.requests;

/**
 * 一个空的请求
 */

public final class SuggestAccountRequest extends BaseRequest {
}
