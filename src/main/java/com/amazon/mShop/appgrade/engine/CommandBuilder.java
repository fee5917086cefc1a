package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Builds commands from JSON data
 */
public interface CommandBuilder {

    /**
     * This method builds {@code Command} from JSON data.
     * @param json a {@code JsonNode} object to read data from
     * @return a {@code Command} object
     * @throws JsonParseException when failed to extract data from JSON.
     */
    Command buildFromJson(final JsonNode json) throws JsonParseException;
}
