package com.amazon.alexa.sdk.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The one Jackson mapper that the SDK uses for its messages. Unknown JSON properties are
 * skipped, so newer service messages still bind, and objects without properties write as {}.
 */
public final class ObjectMapperUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    public static ObjectReader getObjectReader(Class<?> type) {
        return OBJECT_MAPPER.readerFor(type);
    }

    public static ObjectWriter getObjectWriter() {
        return OBJECT_MAPPER.writer();
    }
}
