package com.dalnovo.common.utils;

import com.dalnovo.common.domain.HttpResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * http 工具类
 * 
 */
public class HttpClientUtil {
	// httpclient 类型
	enum Method {
		/**
		 * Each constant's request() returns a new empty request of that verb, but request below
		 * passes the constant's name() to RequestBuilder as the verb string, so constant names
		 * must stay valid HTTP method names.
		 */
		GET {
			@Override
			HttpRequestBase request() {
				return new HttpGet();
			}
		},
		HEAD {
			@Override
			HttpRequestBase request() {
				return new HttpHead();
			}
		},
		DELETE {
			@Override
			HttpRequestBase request() {
				return new HttpDelete();
			}
		},
		TRACE {
			@Override
			HttpRequestBase request() {
				return new HttpTrace();
			}
		},
		OPTIONS {
			@Override
			HttpRequestBase request() {
				return new HttpOptions();
			}
		},
		POST {
			@Override
			HttpEntityEnclosingRequestBase request() {
				return new HttpPost();
			}
		},
		PUT {
			@Override
			HttpEntityEnclosingRequestBase request() {
				return new HttpPut();
			}
		};

		abstract HttpRequestBase request();
	}

	private static final Logger logger = LoggerFactory.getLogger(HttpClientUtil.class);
	// 编码
	private static Charset defaultCharset = Charset.forName("UTF8");

	/**
	 * unicode编码转码输出 utf8
	 * 
	 * @param str
	 * @return
	 */
	public static String UnicodeToString(String str) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(str);
		char ch;
		// The matcher scans the original text while str is rewritten, and each match replaces
		// every copy of that escape, so a repeated escape is converted on its first match.
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			str = str.replace(matcher.group(1), ch + "");
		}
		return str;
	}

	/**
	 * 初始化参数
	 * 
	 * @param paramsMap
	 */
	private static List<NameValuePair> initParams(Map<String, String> paramsMap) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null map gives an empty list, which leads to an empty form body or an unchanged URL.
		if (null != paramsMap) {
			for (Entry<String, String> entry : paramsMap.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return params;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param paramsMap
	 * @return
	 * @throws IOException
	 */
	public static HttpResponse post(String url, Map<String, String> paramsMap) throws IOException {
		return request(Method.POST, url, paramsMap);
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @param paramsMap
	 * @return
	 * @throws IOException
	 */
	public static HttpResponse get(String url, Map<String, String> paramsMap) throws IOException {
		return request(Method.GET, url, paramsMap);
	}

	/**
	 * 具体请求
	 * 
	 * @param method
	 * @param url
	 * @param paramsMap
	 * @return
	 * @throws IOException
	 */
	public static HttpResponse request(Method method, String url, Map<String, String> paramsMap) throws IOException {
		// The logged elapsed time counts from here, so it covers building the request, connecting
		// and reading the body.
		long start = System.currentTimeMillis();
		List<NameValuePair> params = initParams(paramsMap);
		RequestBuilder builder = RequestBuilder.create(method.name()).setUri(url);
		// Parameters are form-encoded in UTF-8 for every verb; this entity is either sent as the
		// body or turned back into text for the query string.
		UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, defaultCharset);
		if (method == Method.POST || method == Method.PUT) {
			builder.setEntity(urlEncodedFormEntity);
		} else {
			// 拼装url请求，url 已带查询串时用 & 连接，没有参数时不加
			String query = EntityUtils.toString(urlEncodedFormEntity, defaultCharset);
			builder.setUri(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
		}
		HttpUriRequest httpUriRequest = builder.build();
		// 每次请求用完即关闭 client 及 response，出错时也释放连接
		try (CloseableHttpClient httpClient = HttpClients.createDefault();
				CloseableHttpResponse response = httpClient.execute(httpUriRequest)) {
			HttpEntity responseEntity = response.getEntity();
			// Without a charset argument, the charset comes from the response Content-Type, else
			// ISO-8859-1. HEAD and replies such as 204 carry no entity and give an empty content.
			String content = null == responseEntity ? "" : EntityUtils.toString(responseEntity);
			// The guard keeps params from being serialized to JSON when debug logging is off.
			if (logger.isDebugEnabled()) {
				logger.debug("{} 请求  url:{} params:{} response:{} code:{} 用时:{}", method.name(), url, JsonUtils.toJson(params), content, response.getStatusLine().getStatusCode(), System.currentTimeMillis() - start);
			}
			// The body is already read into text; this finishes consuming the stream before the
			// response closes and ignores errors.
			EntityUtils.consumeQuietly(responseEntity);
			return new HttpResponse(UnicodeToString(content), response.getStatusLine().getStatusCode());
		}
	}
}
