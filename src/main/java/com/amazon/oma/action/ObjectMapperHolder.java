package com.amazon.oma.action;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one ObjectMapper of the add actions, created when first used.
 */
enum ObjectMapperHolder {
    INSTANCE;

    private final ObjectMapper mObjectMapper = new ObjectMapper();

    ObjectMapper get() {
        return mObjectMapper;
    }
}
