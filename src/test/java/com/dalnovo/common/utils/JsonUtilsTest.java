/*
 * Exercises JsonUtils' annotation-bound processors and its mapper settings. Processors apply the
 * getter's annotation when writing and the setter's when reading. Registration rejects processors
 * whose annotation type is not a concrete argument of their direct superclass. Factory mappers
 * keep their own inclusion rules and an empty registry. setStyle, register and remove take effect
 * even for types already serialized. The registry and style are static and shared by all tests, so
 * each test that changes them restores the default or uses the same processor.
 */
package com.dalnovo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dalnovo.common.json.JsonAnnotationProcessor;
import com.dalnovo.common.json.JsonMapperFactory;
import com.dalnovo.common.json.JsonObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.junit.Test;

public class JsonUtilsTest {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Fmt {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Up {
	}

	/** 写出 "注解值:值"，读入时同样加上 setter 上注解的值 */
	public static class FmtProcessor extends JsonAnnotationProcessor<String, Fmt> {
		@Override
		public void serialize(String value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
			jgen.writeString(getAnnotation().value() + ":" + value);
		}

		@Override
		public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			return getAnnotation().value() + ":" + jp.getText();
		}
	}

	public static class UpProcessor extends JsonAnnotationProcessor<String, Up> {
		@Override
		public void serialize(String value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
			jgen.writeString(value.toUpperCase());
		}

		@Override
		public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			return jp.getText().toUpperCase();
		}
	}

	/**
	 * Declares no type arguments of its own, so its direct superclass is not parameterized and
	 * registration is expected to reject it.
	 */
	public static class SubProcessor extends FmtProcessor {
	}

	/**
	 * The annotation type stays a type variable, so even new VariableProcessor<Up>() is rejected
	 * because the type argument is erased at runtime.
	 */
	public static class VariableProcessor<A extends Annotation> extends JsonAnnotationProcessor<String, A> {
		@Override
		public void serialize(String value, JsonGenerator jgen, SerializerProvider provider) {
		}

		@Override
		public String deserialize(JsonParser jp, DeserializationContext ctxt) {
			return null;
		}
	}

	public static class Dated {
		private String a;
		private String b;

		@Fmt("ga")
		public String getA() {
			return a;
		}

		@Fmt("sa")
		public void setA(String a) {
			this.a = a;
		}

		@Fmt("gb")
		public String getB() {
			return b;
		}

		@Deprecated
		@Fmt("sb")
		public void setB(String b) {
			this.b = b;
		}
	}

	public static class Shouted {
		private String name;

		@Up
		public String getName() {
			return name;
		}

		@Up
		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Plain {
		public String s;
		public List<String> list = new ArrayList<String>();
		public int n;
	}

	@Test
	public void registeredProcessorWritesAndReadsWithEachMethodsAnnotation() {
		JsonUtils.register(new FmtProcessor());
		Dated dated = new Dated();
		dated.setA("1");
		dated.setB("2");
		// Writing uses getter values, for example a="1" under @Fmt("ga") becomes "ga:1".
		// Empty-free fields keep their declaration order.
		assertEquals("{\"a\":\"ga:1\",\"b\":\"gb:2\"}", JsonUtils.toJson(dated));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JsonUtils.writeValue(out, dated);
		// Stream output must match toJson byte for byte, using the platform charset on both sides
		// here.
		assertEquals(JsonUtils.toJson(dated), new String(out.toByteArray()));

		// The unknown property is ignored rather than failing, and reading uses the setter
		// annotations, for example "1" under @Fmt("sa") becomes "sa:1".
		Dated read = new JsonUtils().toObject("{\"a\":\"1\",\"b\":\"2\",\"unknown\":3}", Dated.class);
		assertEquals("sa:1", read.getA());
		assertEquals("sb:2", read.getB());
	}

	@Test
	public void failuresBecomeExceptions() {
		try {
			// Truncated input and a bean with no properties must both surface as unchecked
			// exceptions.
			new JsonUtils().toObject("{\"a\":", Dated.class);
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			JsonUtils.toJson(new Object());
			fail();
		} catch (RuntimeException expected) {
		}
		for (JsonAnnotationProcessor processor : new JsonAnnotationProcessor[] { new SubProcessor(), new VariableProcessor<Up>() }) {
			try {
				JsonUtils.register(processor);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void factoryMappersKeepTheirOwnInclusionAndRegistry() throws IOException {
		// The factory is taken before the register call, yet the assertion on get(Fmt.class) shows
		// its mappers never see the global registry.
		JsonMapperFactory factory = JsonUtils.mapperFactory();
		JsonUtils.register(new FmtProcessor());
		Plain plain = new Plain();
		// For Plain, s is null, list is empty and n is 0. Non-null drops s, non-empty also drops
		// list, always keeps all three, and non-default drops n as well.
		assertEquals("{\"list\":[],\"n\":0}", factory.nonNullMapper().writeValueAsString(plain));
		assertEquals("{\"n\":0}", factory.nonEmptyMapper().writeValueAsString(plain));
		assertEquals("{\"s\":null,\"list\":[],\"n\":0}", factory.alwaysMapper().writeValueAsString(plain));
		assertEquals("{}", factory.nonDefaultMapper().writeValueAsString(plain));
		JsonObjectMapper mapper = factory.nonEmptyMapper();
		// Each factory call builds a new mapper.
		assertNotSame(mapper, factory.nonEmptyMapper());
		assertNull(mapper.get(Fmt.class));
	}

	@Test
	public void styleRegisterAndRemoveReachTypesAlreadyHandled() {
		Plain plain = new Plain();
		// The first call lets JsonUtils handle Plain once under the default style, so the next
		// assertion shows that default is NON_EMPTY.
		JsonUtils.toJson(plain);
		assertEquals("{\"n\":0}", JsonUtils.toJson(plain));
		JsonUtils.setStyle(JsonSerialize.Inclusion.ALWAYS);
		try {
			assertEquals(JsonSerialize.Inclusion.ALWAYS, JsonUtils.getStyle());
			assertEquals("{\"s\":null,\"list\":[],\"n\":0}", JsonUtils.toJson(plain));
		} finally {
			// Restoring NON_EMPTY in finally keeps the shared default for the other tests.
			JsonUtils.setStyle(JsonSerialize.Inclusion.NON_EMPTY);
		}

		Shouted shouted = new Shouted();
		shouted.setName("ab");
		// Running twice makes sure Shouted has been handled without a processor before Up is
		// registered.
		for (int i = 0; i < 2; i++) {
			assertEquals("{\"name\":\"ab\"}", JsonUtils.toJson(shouted));
			assertEquals("ab", new JsonUtils().toObject("{\"name\":\"ab\"}", Shouted.class).getName());
		}
		// The class-based overload must reach a type already handled, so output changes from "ab"
		// to "AB".
		JsonUtils.register(Up.class, UpProcessor.class);
		assertEquals("{\"name\":\"AB\"}", JsonUtils.toJson(shouted));
		assertEquals("AB", new JsonUtils().toObject("{\"name\":\"ab\"}", Shouted.class).getName());
		// Removing Up returns both directions to plain handling of the same, already-handled type.
		JsonUtils.remove(Up.class);
		assertEquals("{\"name\":\"ab\"}", JsonUtils.toJson(shouted));
		assertEquals("ab", new JsonUtils().toObject("{\"name\":\"ab\"}", Shouted.class).getName());
	}
}
