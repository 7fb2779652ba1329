/*
 * Immutable pair of a response body as text and its HTTP status code, both fixed in the
 * constructor.
 */
package com.dalnovo.common.domain;

/**
 * @classTitle HttpResponse
 * @classDesc http 请求的响应内容及状态码
 */
public class HttpResponse {

    private final String content;

    private final int statusCode;

    public HttpResponse(String content, int statusCode) {
        this.content = content;
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
