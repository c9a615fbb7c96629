/*
 * Sends one blocking GET or POST with HttpURLConnection and returns the response body decoded as
 * UTF-8. It returns null on any status other than 200 and on any exception. init() should run
 * first so that HTTPS connections use the SslHelper socket factory. Without it, or if building the
 * factory failed, HTTPS uses the platform default.
 */
package com.garlator.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP 请求。POST 的参数以表单提交，返回应答正文；请求失败时返回 null。
 */
public final class HttpClient {
    private static SSLSocketFactory socketFactory;

    /**
     * The method is synchronized and checks for null, so concurrent or repeated calls build the
     * factory at most once. A failed attempt leaves the field null, and a later call tries again.
     */
    public static synchronized void init() {
        if (socketFactory == null) {
            try {
                socketFactory = new SslHelper().getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String request(HttpMethod method, String url, Map params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            // Params are only encoded for POST; a GET sends the url as given and ignores the map.
            if (method == HttpMethod.POST) {
                byte[] body = formBody(params).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // A non-200 reply is dropped without reading its body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                responseBody.write(buffer, 0, count);
            }
            in.close();
            // The whole body is buffered in memory before decoding, so the UTF-8 conversion never
            // splits a multi-byte character.
            return responseBody.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins entries as key=value pairs with &, URL-encoding both sides. For example, {a=1, b=x y}
     * gives a=1&b=x+y. Order follows the map's iteration order. A null map gives an empty body,
     * and null keys or values become the text "null".
     */
    private static String formBody(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
