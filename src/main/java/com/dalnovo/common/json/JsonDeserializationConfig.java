/*
 * Deserialization config that, when Jackson creates a deserializer from a class, fills in the
 * annotation a JsonAnnotationProcessor needs. JsonObjectMapper's copyDeserializationConfig wraps
 * each copied config in this type through the single-argument constructor, which is how the
 * deserializerInstance override takes effect. The other constructors only forward to
 * DeserializationConfig.
 */
package com.dalnovo.common.json;

import com.dalnovo.common.utils.GenericsUtils;

import java.lang.annotation.Annotation;

import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.BeanDescription;
import org.codehaus.jackson.map.ClassIntrospector;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.HandlerInstantiator;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.MapperConfig;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.map.introspect.Annotated;
import org.codehaus.jackson.map.introspect.VisibilityChecker;
import org.codehaus.jackson.map.jsontype.SubtypeResolver;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.type.JavaType;

/**
 * <p>为 {@link JsonAnnotationProcessor} 反序列化器注入注解的反序列化配置 </p>
 *
 * @classTitle JsonDeserializationConfig.java
 */
public class JsonDeserializationConfig extends DeserializationConfig {

    public JsonDeserializationConfig(ClassIntrospector<? extends BeanDescription> intr,
                                     AnnotationIntrospector annIntr, VisibilityChecker<?> vc,
                                     SubtypeResolver subtypeResolver,
                                     PropertyNamingStrategy propertyNamingStrategy,
                                     TypeFactory typeFactory,
                                     HandlerInstantiator handlerInstantiator) {
        super(intr, annIntr, vc, subtypeResolver,
                propertyNamingStrategy, typeFactory, handlerInstantiator);
    }

    /**
     * Used by JsonObjectMapper.copyDeserializationConfig to wrap the copy Jackson made of the
     * mapper's config.
     */
    protected JsonDeserializationConfig(DeserializationConfig src) {
        super(src);
    }

    protected JsonDeserializationConfig(DeserializationConfig src, MapperConfig.Base base) {
        super(src, base);
    }

    protected JsonDeserializationConfig(DeserializationConfig src, JsonNodeFactory f) {
        super(src, f);
    }

    protected JsonDeserializationConfig(DeserializationConfig src, int featureFlags) {
        super(src, featureFlags);
    }

    @Override
    public JsonDeserializer<Object> deserializerInstance(Annotated annotated,
                                                         Class<? extends JsonDeserializer<?>> deserClass) {
        // Only deserializers that are JsonAnnotationProcessor get an annotation injected: the one
        // of the type named by the processor's second type argument. Others pass through unchanged.
        JsonDeserializer jsonDeserializer = super.deserializerInstance(annotated, deserClass);
        if (jsonDeserializer instanceof JsonAnnotationProcessor) {
            // Element [1] of the type arguments looked up for deserClass is taken as the
            // annotation class, the same position register checks. If the annotated member lacks
            // that annotation, getAnnotation yields null and the processor is given null.
            Class<? extends Annotation> annotation =
                    (Class<? extends Annotation>) GenericsUtils.getSuperclassTypeArguments(deserClass)[1];
            ((JsonAnnotationProcessor) jsonDeserializer)
                    .setAnnotation(annotated.getAnnotated().getAnnotation(annotation));
        }
        return jsonDeserializer;
    }

    @Override
    public JavaType constructSpecializedType(JavaType baseType, Class<?> subclass) {
        // Delegates unchanged and adds no behaviour to the superclass.
        return super.constructSpecializedType(baseType, subclass);
    }
}
