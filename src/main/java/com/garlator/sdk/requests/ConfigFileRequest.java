package com.garlator.sdk.requests;

/**
 * 一个空的请求
 */

public final class ConfigFileRequest extends BaseRequest {
}
