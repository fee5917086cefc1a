/*
 * Stand-in for the repackaged Jackson 1 object mapper (com.amazon.org.codehaus.jackson, no registry serves this
 * package): hands the work on to the served Jackson 2 databind.
 */
package com.amazon.org.codehaus.jackson.map;

import com.amazon.org.codehaus.jackson.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;

public class ObjectMapper {

    private final com.fasterxml.jackson.databind.ObjectMapper mMapper = new com.fasterxml.jackson.databind.ObjectMapper();

    public <T> T readValue(String content, TypeReference<T> valueTypeRef) throws IOException {
        JavaType type = mMapper.getTypeFactory().constructType(valueTypeRef.getType());
        return mMapper.readValue(content, type);
    }
}
