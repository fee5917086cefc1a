/*
 * Base type for contexts sent as JSON strings, with static helpers that write and read them
 * through one shared Jackson mapper. Each serialized object carries a "name" property naming its
 * subtype, and deserialize reads it to pick the concrete class.
 */
package com.amazon.shopapp.voice.communication;

import com.amazon.shopapp.voice.communication.v1.AppContext;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Only "AppContext_v1" is registered, so a "name" holding any other value makes deserialize throw.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "name")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AppContext.class, name = AppContextConstants.APP_CONTEXT_V1)
})
public abstract class SerializableContext {
    static ObjectMapper sMapper = new ObjectMapper();
    static {
        // Extra JSON fields are skipped instead of failing the read.
        sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static SerializableContext deserialize(final String s) throws IOException {
        return sMapper.readValue(s, SerializableContext.class);
    }

    public static String serialize(final SerializableContext context) throws IOException {
        return sMapper.writeValueAsString(context);
    }
}
