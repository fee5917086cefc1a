/*
 * Turns one command JSON object into a BackgroundTaskCommand. It reads the id, the feature name
 * and a string-to-string argument map, and attaches the metrics recorder and the platform
 * extension registry that execute will scan.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.platform.extension.RegistryFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public class BackgroundTaskCommandBuilder implements CommandBuilder {
    /**
     * The anonymous subclass keeps the full Map<String, String> type, which erasure would
     * otherwise lose. Jackson needs it to read the arguments as strings, and one shared instance
     * is enough because it holds no state.
     */
    private static final TypeReference<Map<String, String>> ARGUMENTS_TYPE_REFERENCE = new TypeReference<Map<String, String>>() {};

    private final MetricsRecorder metricsRecorder;
    private final CommandJsonParser commandJsonParser;

    public BackgroundTaskCommandBuilder(final MetricsRecorder metricsRecorder, final CommandJsonParser commandJsonParser) {
        this.metricsRecorder = metricsRecorder;
        this.commandJsonParser = commandJsonParser;
    }

    @Override
    public Command buildFromJson(final JsonNode json) throws JsonParseException {

        String id = commandJsonParser.parseTextField(json, "id");
        String featureName = commandJsonParser.parseTextField(json, "featureName");
        // The arguments come from the "argumentsMap" field, so {"argumentsMap": {"a": "1"}} gives
        // the map a→1.
        Map<String, String> arguments = commandJsonParser.parseType(json, "argumentsMap", ARGUMENTS_TYPE_REFERENCE);

        // The registry is looked up from RegistryFactory when the command is built, not when it
        // runs.
        return BackgroundTaskCommand.builder()
                                    .id(id)
                                    .featureName(featureName)
                                    .arguments(arguments)
                                    .metricsRecorder(metricsRecorder)
                                    .registry(RegistryFactory.getRegistry())
                                    .build();
    }
}
