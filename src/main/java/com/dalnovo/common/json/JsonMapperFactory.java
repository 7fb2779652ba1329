/*
 * Builds JsonObjectMapper instances preset to one of four Jackson inclusion styles: skip nulls,
 * skip empty values, include everything, or skip default values. Each call creates a new mapper,
 * so processors registered on one are not seen by another.
 */
package com.dalnovo.common.json;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * @classTitle JsonMapperFactory
 */
public class JsonMapperFactory {

    private static final JsonMapperFactory jsonMapperFactory = new JsonMapperFactory();

    public JsonObjectMapper nonNullMapper() {
        return newMapper(JsonSerialize.Inclusion.NON_NULL);
    }

    public JsonObjectMapper nonEmptyMapper() {
        return newMapper(JsonSerialize.Inclusion.NON_EMPTY);
    }

    public JsonObjectMapper alwaysMapper() {
        return newMapper(JsonSerialize.Inclusion.ALWAYS);
    }

    public JsonObjectMapper nonDefaultMapper() {
        return newMapper(JsonSerialize.Inclusion.NON_DEFAULT);
    }

    JsonObjectMapper newMapper(JsonSerialize.Inclusion style) {
        JsonObjectMapper objectMapper = new JsonObjectMapper();
        objectMapper.setStyle(style);
        return objectMapper;
    }

}
