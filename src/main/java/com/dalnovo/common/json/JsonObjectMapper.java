/*
 * Jackson ObjectMapper that maps annotation types to JsonAnnotationProcessor classes, so a getter
 * or setter carrying a registered annotation is serialized and deserialized by that processor. The
 * custom introspector consults the registry for each member Jackson inspects. Deserialization also
 * depends on copyDeserializationConfig returning JsonDeserializationConfig, which injects the
 * annotation into the processor Jackson instantiates. Each change to the registry or to the
 * inclusion style flushes cached serializers and deserializers, so types already handled pick up
 * the change.
 */
package com.dalnovo.common.json;

import com.dalnovo.common.utils.GenericsUtils;
import com.google.common.collect.Maps;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.introspect.Annotated;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;
import org.codehaus.jackson.map.ser.StdSerializerProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>自定义扩展的 ObjectMapper </p>
 *
 * @classTitle JsonObjectMapper
 */
public class JsonObjectMapper extends ObjectMapper {

    private static final Logger logger = LoggerFactory.getLogger(JsonObjectMapper.class);

    /**
     * --- 序列化及反序列化处理器 ---
     */
    private final Map<Class<? extends Annotation>, Class<? extends JsonAnnotationProcessor>> annotatedProcessors;

    private JsonSerialize.Inclusion style;

    public JsonObjectMapper() {
        super();
        //在json转换过程中出现未知属性直接忽略不报错
        this.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Empty JSON strings are not read as null for bean types; the feature stays off.
        this.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, false);

        setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
            @Override
            public Object findSerializer(Annotated annotated) {
                JsonAnnotationProcessor jsonAnnotationProcessor = findAnnotationProcessor(annotated);
                // The serializer is an instance that already carries the annotation. The
                // deserializer is a class that Jackson instantiates later.
                return null != jsonAnnotationProcessor
                        ? jsonAnnotationProcessor.getJsonSerializer() : super.findSerializer(annotated);
            }

            @Override
            public Class<? extends JsonDeserializer<?>> findDeserializer(Annotated annotated) {
                JsonAnnotationProcessor jsonAnnotationProcessor = findAnnotationProcessor(annotated);
                return null != jsonAnnotationProcessor
                        ? jsonAnnotationProcessor.getJsonDeserializer() : super.findDeserializer(annotated);
            }

        });
        // Guava's concurrent map lets registration and lookup run on different threads. It rejects
        // null keys and null values.
        this.annotatedProcessors = Maps.newConcurrentMap();
    }

    /**
     * Returning the subclass is what makes deserializerInstance inject annotations; otherwise
     * processors would be built with a null annotation.
     */
    @Override
    public DeserializationConfig copyDeserializationConfig() {
        return new JsonDeserializationConfig(super.copyDeserializationConfig());
    }

    /**
     * 查找方法上已注册注解对应的处理器
     */
    private JsonAnnotationProcessor findAnnotationProcessor(Annotated annotated) {
        // Only methods are checked, so a registered annotation on a field or constructor parameter
        // is ignored. With several registered annotations on one method, the first met in the
        // map's iteration order wins, and that order is not fixed.
        if (annotated instanceof AnnotatedMethod) {
            for (Map.Entry<Class<? extends Annotation>, Class<? extends JsonAnnotationProcessor>> entry : this.annotatedProcessors
                    .entrySet()) {
                Annotation annotatedElement = annotated.getAnnotated().getAnnotation(entry.getKey());
                if (null != annotatedElement) {
                    try {
                        // Builds a new processor on every lookup, which needs a public no-arg
                        // constructor. If that fails, the failure is thrown rather than falling
                        // back to default handling.
                        return entry.getValue().newInstance().setAnnotation(annotatedElement);
                    } catch (Exception e) {
                        throw new IllegalArgumentException("处理器初始化失败", e);
                    }
                }
            }
        }
        return null;
    }

    public Class<? extends JsonAnnotationProcessor> register(JsonAnnotationProcessor jsonAnnotationProcessor) {
        // A null processor registers nothing and returns null instead of throwing.
        if (null == jsonAnnotationProcessor) {
            return null;
        }

        // If types is [Date, Fmt] with Fmt an annotation, the processor's class is stored under
        // Fmt. If it is [Date] or [Date, String], registration throws. Only the class is kept;
        // lookups build fresh instances.
        Type[] types = GenericsUtils.getSuperclassTypeArguments(jsonAnnotationProcessor.getClass());

        if (null != types && types.length >= 2 && types[1] instanceof Class && ((Class) types[1]).isAnnotation()) {
            Class<? extends Annotation> annotation = (Class<? extends Annotation>) types[1];
            // put returns the class previously mapped to this annotation, or null, and that is
            // what the method returns.
            Class<? extends JsonAnnotationProcessor> oldJsonAnnotationProcessor = this.annotatedProcessors.put(annotation, jsonAnnotationProcessor.getClass());
            if (logger.isInfoEnabled()) {
                if (null == oldJsonAnnotationProcessor) {
                    logger.info("注册 {} 的转换器 {}", annotation, jsonAnnotationProcessor.getClass());
                } else {
                    logger.info("{} 的转换器由 {} 替换为 {}", annotation, oldJsonAnnotationProcessor, jsonAnnotationProcessor.getClass());
                }
            }
            flushCaches();
            return oldJsonAnnotationProcessor;
        }
        throw new IllegalArgumentException("处理器泛型参数错误");
    }

    /**
     * Unlike the other overload, nothing checks the processor's type arguments against annotation.
     * A mismatch shows up only when deserializerInstance reads the annotation named by the
     * processor's own second type argument.
     */
    public Class<? extends JsonAnnotationProcessor> register(
            Class<? extends Annotation> annotation, Class<? extends JsonAnnotationProcessor> jsonAnnotationProcessor) {
        Class<? extends JsonAnnotationProcessor> oldJsonAnnotationProcessor = null;
        try {
            // A null annotation or class makes the concurrent map throw, and that is rethrown as
            // IllegalArgumentException.
            oldJsonAnnotationProcessor = annotatedProcessors.put(annotation, jsonAnnotationProcessor);
        } catch (Exception e) {
            throw new IllegalArgumentException("处理器初始化失败", e);
        }
        if (logger.isInfoEnabled()) {
            if (null == oldJsonAnnotationProcessor) {
                logger.info("注册 {} 的转换器 {}", annotation, jsonAnnotationProcessor);
            } else {
                logger.info("{} 的转换器由 {} 替换为 {}", annotation, oldJsonAnnotationProcessor, jsonAnnotationProcessor);
            }
        }
        flushCaches();
        return oldJsonAnnotationProcessor;
    }

    /**
     * Returns null when nothing was registered; caches are flushed either way.
     */
    public Class<? extends JsonAnnotationProcessor> remove(Class<? extends Annotation> annotation) {
        Class<? extends JsonAnnotationProcessor> oldJsonAnnotationProcessor = this.annotatedProcessors.remove(annotation);
        flushCaches();
        return oldJsonAnnotationProcessor;
    }

    public Class<? extends JsonAnnotationProcessor> get(Class<? extends Annotation> annotation) {
        return this.annotatedProcessors.get(annotation);
    }

    /**
     * Kept so getStyle can report it. Caches are flushed because cached serializers were built
     * under the old inclusion.
     */
    public void setStyle(JsonSerialize.Inclusion style) {
        super.setSerializationInclusion(style);
        this.style = style;
        flushCaches();
    }

    /**
     * 清除已缓存的序列化及反序列化器，使处理器及 style 的变更对已处理过的类型同样生效
     */
    private void flushCaches() {
        // flushCachedSerializers 清不到已生成的只读查找表，所以换用新的 StdSerializerProvider
        setSerializerProvider(new StdSerializerProvider());
        // Deserializers are cached both in the provider and in the mapper's root-level map, so
        // both are cleared.
        _deserializerProvider.flushCachedDeserializers();
        _rootDeserializers.clear();
    }

    public JsonSerialize.Inclusion getStyle() {
        return style;
    }
}
