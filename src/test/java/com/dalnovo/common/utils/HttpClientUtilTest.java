/*
 * Starts an embedded HTTP server on a loopback port with an echo context and a bodiless 204
 * context, then calls HttpClientUtil against it. The assertions pin several behaviours: GET puts
 * the params in a UTF-8 percent-encoded query with an empty body, and POST sends them as the body
 * with no query. Backslash-u escapes in a response body come back as characters, and error
 * statuses are returned rather than thrown.
 */
package com.dalnovo.common.utils;

import static org.junit.Assert.assertEquals;

import com.dalnovo.common.domain.HttpResponse;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpClientUtilTest {

	@Test
	public void getAndPostSendParamsAndReturnStatusAndDecodedBody() throws IOException {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 回显请求方法、查询串和请求体，前面加上 "成功" 的 \\u 转义
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
				// The doubled backslash puts literal backslash-u text on the wire, so the expected
				// strings below show that the client decodes such escapes.
				byte[] answer = ("\\u6210\\u529f " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
						+ " " + body).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		// 204 不带响应体
		server.createContext("/empty", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			HttpResponse get = HttpClientUtil.get(url + "/echo", ImmutableMap.of("q", "中"));
			assertEquals(200, get.getStatusCode());
			// The trailing space comes from the empty GET body, and %E4%B8%AD is the UTF-8
			// encoding of the parameter value.
			assertEquals("成功 GET q=%E4%B8%AD ", get.getContent());

			HttpResponse post = HttpClientUtil.post(url + "/echo", ImmutableMap.of("q", "中"));
			// "null" is getRawQuery's result when the URL has no query, which shows that POST
			// moves the params into the body.
			assertEquals("成功 POST null q=%E4%B8%AD", post.getContent());

			HttpResponse empty = HttpClientUtil.get(url + "/empty", null);
			assertEquals(204, empty.getStatusCode());
			// A 204 reply with no body yields an empty string, not null.
			assertEquals("", empty.getContent());

			assertEquals(404, HttpClientUtil.get(url + "/missing", null).getStatusCode());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
