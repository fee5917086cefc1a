/*
 * Reads typed fields from a command's JSON tree; each method goes through getField, so an absent
 * or JSON-null field fails as "CommandJsonParseError:" plus the field's name.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads the fields of a command; a missing field fails with the field's name.
 */
public class CommandJsonParser {
    /**
     * One mapper per parser, reused by parseType for every conversion.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    public String parseTextField(final JsonNode json, final String fieldName) throws JsonParseException {
        return getField(json, fieldName).asText();
    }

    public long parseLongField(final JsonNode json, final String fieldName) throws JsonParseException {
        final JsonNode node = getField(json, fieldName);
        // Only numbers that fit a long, or text, go on; a boolean or an object fails here.
        if (!node.canConvertToLong() && !node.isTextual()) {
            throw new JsonParseException(ExceptionMessage.COMMAND_JSON_PARSE_ERROR, fieldName);
        }
        try {
            // Text goes through Long.parseLong, so "42" gives 42, while "4.2" or "abc" throws and
            // is turned into the field's parse error.
            return node.isTextual() ? Long.parseLong(node.asText()) : node.asLong();
        } catch (final NumberFormatException e) {
            throw new JsonParseException(ExceptionMessage.COMMAND_JSON_PARSE_ERROR, fieldName);
        }
    }

    public boolean parseBooleanField(final JsonNode json, final String fieldName) throws JsonParseException {
        // asBoolean gives true only for the text "true" or a non-zero number; anything else reads
        // as false, not as an error.
        return getField(json, fieldName).asBoolean();
    }

    public <T> T parseType(final JsonNode json, final String fieldName, final TypeReference<T> type)
            throws JsonParseException {
        try {
            // getField runs inside the try, so a missing field is also rewrapped here and keeps
            // its name only in the cause's message.
            return mapper.readValue(mapper.treeAsTokens(getField(json, fieldName)), type);
        } catch (final java.io.IOException e) {
            throw new JsonParseException(ExceptionMessage.COMMAND_JSON_PARSE_ERROR, e);
        }
    }

    private JsonNode getField(final JsonNode json, final String fieldName) throws JsonParseException {
        final JsonNode node = json.get(fieldName);
        if (node == null || node.isNull()) {
            throw new JsonParseException(ExceptionMessage.COMMAND_JSON_PARSE_ERROR, fieldName);
        }
        return node;
    }
}
