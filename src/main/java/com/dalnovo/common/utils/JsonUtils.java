/*
 * Wraps one JsonObjectMapper, built once in the static initializer from a JsonMapperFactory,
 * behind helpers that write objects as JSON strings or to streams and read JSON back into a class.
 * Every caller shares this mapper, so register, remove and setStyle change how every later toJson,
 * writeValue and toObject call behaves, including HttpClientUtil's debug logging.
 */
package com.dalnovo.common.utils;

import com.dalnovo.common.json.JsonAnnotationProcessor;
import com.dalnovo.common.json.JsonMapperFactory;
import com.dalnovo.common.json.JsonObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JsonUtils {

	private static final JsonObjectMapper mapper;
	private static final JsonMapperFactory jsonMapperFactory;
	//默认时间格式
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	static {
		jsonMapperFactory = new JsonMapperFactory();
		new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		mapper = jsonMapperFactory.nonEmptyMapper();
	}

	public static void register(Class<? extends Annotation> annotation, Class<? extends JsonAnnotationProcessor> jsonAnnotationProcessor) {
		// Changes the shared mapper, so the processor applies to every later conversion in the
		// program.
		mapper.register(annotation, jsonAnnotationProcessor);
	}

	public static void register(JsonAnnotationProcessor jsonAnnotationProcessor) {
		mapper.register(jsonAnnotationProcessor);
	}

	public static void remove(Class<? extends Annotation> annotation) {
		mapper.remove(annotation);
	}

	public static void setStyle(final JsonSerialize.Inclusion style) {
		mapper.setStyle(style);
	}

	public static JsonSerialize.Inclusion getStyle() {
		return mapper.getStyle();
	}

	public static String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			// Any exception becomes an unchecked RuntimeException that carries only this fixed
			// message.
			throw new RuntimeException("转换json字符失败!");
		}
	}

	public <T> T toObject(String json, Class<T> clazz) {
		try {
			// Only IOException is wrapped here; unchecked exceptions from readValue reach the
			// caller unchanged.
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			throw new RuntimeException("将json字符转换为对象时失败!");
		}
	}

	public static void writeValue(OutputStream out, final Object obj) {
		try {
			mapper.writeValue(out, obj);
		} catch (Exception e) {
			throw new RuntimeException("转换json字符失败!");
		}
	}

	/**
	 * Returns the same factory that built the shared mapper.
	 */
	public static JsonMapperFactory mapperFactory() {
		return jsonMapperFactory;
	}

}
