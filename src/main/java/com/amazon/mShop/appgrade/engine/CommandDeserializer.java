/*
 * Turns each command object of a campaign into a Command. Jackson calls deserialize, which reads
 * the object as a tree, takes its "type" text and hands the whole tree to the CommandBuilder
 * registered under that text; a missing type, or one with no builder, fails.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.Map;

/**
 * Builds each command of a campaign with the builder of its "type".
 */
public class CommandDeserializer extends StdDeserializer<Command> {
    /**
     * Keyed by the type's text exactly as it appears in the JSON; the map is used as given.
     */
    private final Map<String, CommandBuilder> builders;

    public CommandDeserializer(final Map<String, CommandBuilder> builders) {
        super(Command.class);
        this.builders = builders;
    }

    @Override
    public Command deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonNode node = jp.getCodec().readTree(jp);
        // A JSON null passes the check below, since get returns a NullNode for it, and is then
        // looked up as the text "null".
        final JsonNode type = node.get("type");
        if (type == null) {
            throw new JsonParseException(ExceptionMessage.COMMAND_JSON_PARSE_ERROR, "type");
        }
        final CommandBuilder builder = builders.get(type.asText());
        if (builder == null) {
            // Unknown command types make the campaign invalid.
            throw JsonMappingException.from(jp, "Unsupported command type: " + type.asText());
        }
        return builder.buildFromJson(node);
    }
}
