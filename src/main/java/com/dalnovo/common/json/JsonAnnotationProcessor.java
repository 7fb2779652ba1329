/*
 * Base for a paired Jackson serializer and deserializer driven by one annotation type A on a
 * property method. Subclasses implement serialize and deserialize and read the annotation through
 * getAnnotation. JsonObjectMapper hands out getJsonSerializer as a ready instance and
 * getJsonDeserializer as a class, and JsonDeserializationConfig sets the annotation on the
 * instance Jackson builds from that class.
 */
package com.dalnovo.common.json;

import java.io.IOException;
import java.lang.annotation.Annotation;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * <p>Json注解处理器 </p>
 *
 * @classTitle JsonAnnotationProcessor
 */
public abstract class JsonAnnotationProcessor<T, A extends Annotation> extends JsonDeserializer {

    /**
     * Points at the outer processor so the anonymous serializer below calls the processor's
     * serialize; an unqualified call there would resolve to its own method and recurse.
     */
    private JsonAnnotationProcessor _this = this;

    private JsonSerializer<T> jsonSerializer = new JsonSerializer<T>() {
        @Override
        public void serialize(T value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException, JsonProcessingException {
            _this.serialize(value, jgen, provider);
        }
    };

    private A annotation;

    public abstract void serialize(T value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException;

    public abstract T deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException;

    public A getAnnotation() {
        return annotation;
    }

    public JsonAnnotationProcessor setAnnotation(A annotation) {
        this.annotation = annotation;
        return this;
    }

    public JsonSerializer<T> getJsonSerializer() {
        return jsonSerializer;
    }

    public Class<? extends JsonDeserializer> getJsonDeserializer() {
        return getClass();
    }
}
