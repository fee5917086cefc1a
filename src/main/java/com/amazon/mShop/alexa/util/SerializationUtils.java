package com.amazon.mShop.alexa.util;

import com.amazon.alexa.sdk.utils.ObjectMapperUtils;

import java.io.IOException;

/**
 * JSON to objects, with the Alexa SDK's object mapper.
 */
public final class SerializationUtils {

    private SerializationUtils() {
    }

    /**
     * @throws IllegalArgumentException when the JSON can't be read as the type
     */
    public static <T> T deserializeJsonToObject(final String json, final Class<T> type) {
        try {
            return ObjectMapperUtils.getObjectMapper().readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to read JSON as " + type.getSimpleName(), e);
        }
    }
}
