/*
 * Reads a campaign from JSON by loading the whole object as a tree first. It then reads "id" as
 * text and binds "type" to CampaignType and "commands" to a list of Command through sub-parsers.
 * Each failure becomes a JsonParseException with its own message and detail, and a campaign with
 * no commands is rejected.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.List;

/**
 * This class is the used by Jackson for deserialize JSON from MAES to {@code Campaign}.
 */
public class CampaignDeserializer extends StdDeserializer<Campaign> {

    public CampaignDeserializer() {
        super(Campaign.class);
    }

    @Override
    public Campaign deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonNode node;
        try {
            // Loading the full tree lets the fields be read in any order, whatever order the
            // server sends them in.
            node = jp.getCodec().readTree(jp);
        } catch (IOException e) {
            throw new JsonParseException(ExceptionMessage.CAMPAIGN_JSON_PARSE_ERROR, e);
        }

        String id = parseTextField(node, "id");

        JsonParser typeParser = getParserForField(node, "type");
        // A parser from traverse() has no codec, and readValueAs throws IllegalStateException
        // without one, so the outer parser's codec is reused.
        typeParser.setCodec(jp.getCodec());
        CampaignType campaignType;

        try {
            campaignType = typeParser.readValueAs(new TypeReference<CampaignType>() {
            });
        } catch (IOException e) {
            // The cause is dropped, and only the marker "invalidType" goes with the exception.
            throw new JsonParseException(ExceptionMessage.ENGINE_ERROR, "invalidType");
        }

        JsonParser campaignParser = getParserForField(node, "commands");
        campaignParser.setCodec(jp.getCodec());
        List<Command> commands;

        try {
            commands = campaignParser.readValueAs(new TypeReference<List<Command>>() {

            });
        } catch (JsonMappingException e) {
            // Only JsonMappingException is mapped here; any other IOException from reading the
            // commands passes out unchanged.
            throw new JsonParseException(ExceptionMessage.INVALID_COMMAND_TYPE, "invalidCommands");
        }

        // A JSON null for "commands" reads as a null list, and [] reads as an empty one; both end
        // up here.
        if (commands == null || commands.size() == 0) {

            throw new JsonParseException(ExceptionMessage.ENGINE_ERROR, "noCommand");
        }

        return new Campaign(id, campaignType, commands);
    }

    /**
     * This only checks that the field exists. A field that is present but holds JSON null passes
     * the check and is bound as null.
     */
    private JsonParser getParserForField(JsonNode node, String fieldName) throws JsonParseException {
        JsonNode parsedNode = node.get(fieldName);
        if (parsedNode == null) {
            throw new JsonParseException(ExceptionMessage.CAMPAIGN_JSON_PARSE_ERROR, fieldName);
        }
        return parsedNode.traverse();
    }

    private String parseTextField(JsonNode json, String fieldName) throws JsonParseException {
        JsonNode jsonNode = json.get(fieldName);
        if (jsonNode == null) {
            throw new JsonParseException(ExceptionMessage.CAMPAIGN_JSON_PARSE_ERROR, fieldName);
        }
        // asText turns non-text values into strings: {"id": 42} gives "42", and a JSON null gives
        // "null".
        return jsonNode.asText();
    }
}
