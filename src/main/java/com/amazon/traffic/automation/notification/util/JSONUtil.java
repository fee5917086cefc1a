package com.amazon.traffic.automation.notification.util;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * JSON helpers of the notification payloads.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    /**
     * @return the text of a JSON string value, the JSON text of any other value (an object, array, number ...).
     */
    public static String getString(final JsonNode node) {
        return node.isTextual() ? node.asText() : node.toString();
    }
}
