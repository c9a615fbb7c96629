/*
 * Lists the HTTP verbs HttpClient accepts; the constant name becomes the request method.
 */
package com.garlator.sdk.http;

public enum HttpMethod {
    GET, POST
}
