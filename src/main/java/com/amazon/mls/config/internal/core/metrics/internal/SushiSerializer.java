/*
 * Turns a list of counters into a single JSON text of the form {"events":[{"data":...},...]}.
 * formatCounters builds the outer array by hand and calls formatEvent for each counter.
 * formatEvent builds an org.json object from the counter's fields plus metadata read from the
 * ConfigurationApi singleton, when it and its metadata snapshot exist. When the metadata is
 * missing, the event falls back to the service name "Unknown" and the os dimension
 * "GenericAndroid".
 */
package com.amazon.mls.config.internal.core.metrics.internal;

import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.metadata.CommonMetadataKeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles serialization to Sushi.
 * Can convert lists of {@link Counter} to Json formatted for Sushi consumption.
 */
class SushiSerializer {
    /**
     * Properly formats the passed-in counters into a Json object as defined by the internal metrics schema.
     *
     * @param counters the counters to format for consumption by Sushi
     * @return a formatted Json {@code String} for upload to the Sushi endpoint.
     */
    static String formatCounters(final List<Counter> counters) {
        // An empty list yields {"events":[]}.
        final StringBuilder sb = new StringBuilder();
        sb.append("{\"events\":[");
        int i = 0;
        for (final Counter counter : counters) {
            try {
                sb.append(String.format("{\"data\":%s}", formatEvent(counter).toString()));
            } catch (final JSONException ex) {
                LogcatProxy.log(LogLevel.ERROR, "Failed to serialize counter to JSON", ex);
            }

            // Adds a comma after every element but the last: with three counters, i = 0 and 1 add
            // commas and i = 2 does not.
            if (i < counters.size() - 1) {
                sb.append(",");
            }
            i++;
        }
        sb.append("]}");
        return sb.toString();
    }

    private static JSONObject formatEvent(Counter counter) throws JSONException {
        String obfuscatedMarketplaceId = null;
        String deviceType = null;
        String appVersion = null;
        String marketplaceId = null;
        // Each link of the chain is checked for null before the map is read; if any link is null,
        // all four values stay null and the defaults below apply.
        if (ConfigurationApi.getInstance() != null &&
                ConfigurationApi.getInstance().getEventMetadata() != null
                && ConfigurationApi.getInstance().getEventMetadata().getMetadataSnapshot() != null) {
            Map<String, String> metadata = ConfigurationApi.getInstance().getEventMetadata().getMetadataSnapshot().getMetadata();

            obfuscatedMarketplaceId = metadata.get(CommonMetadataKeys.ObfuscatedMarketplaceId.getKeyValue());
            deviceType = metadata.get(CommonMetadataKeys.ApplicationName.getKeyValue());
            appVersion = metadata.get(CommonMetadataKeys.ApplicationVersion.getKeyValue());
            marketplaceId = metadata.get(CommonMetadataKeys.ObfuscatedMarketplaceId.getKeyValue());
        }
        final JSONObject event = new JSONObject();
        event.put("schemaId", "nexus.GenericMetric.4");
        event.put("timestamp", counter.getCreatedAt());
        event.put("producerId", "mls-im-android");
        // Each call makes a new random UUID, so two events built from the same counter still get
        // different ids.
        event.put("messageId", generateMessageId());
        event.put("serviceName", deviceType == null ? "Unknown" : deviceType);
        event.put("metricKey", counter.getCounterName());
        event.put("value", counter.getCounterValue());
        event.put("unit", counter.getMetricUnit().getName());
        event.put("weight", counter.getMetricWeight());
        // Either a {"string": id} object or JSON null, as chosen by getMarketplaceId.
        event.put("obfuscatedMarketplaceId", getMarketplaceId(marketplaceId, counter));

        final Map<String, String> dimensionsMap = new HashMap<>();
        dimensionsMap.put("os", (obfuscatedMarketplaceId == null) ? "GenericAndroid" : obfuscatedMarketplaceId);

        if (appVersion != null) {
            dimensionsMap.put("app-version", appVersion);
        }

        final JSONObject dimensionsObject = new JSONObject();
        // Dimensions nest as {"map":{...}}; app-version is added only when it is known, so the map
        // may hold only os.
        dimensionsObject.put("map", new JSONObject(dimensionsMap));

        event.put("dimensions", dimensionsObject);
        return event;
    }

    private static String generateMessageId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Prefers the counter's own marketplace id over the metadata one; JSON null when neither is set.
     */
    private static Object getMarketplaceId(String marketplaceId, Counter counter) throws JSONException {
        // A counter id "X" wins over a metadata id "Y"; with neither set, the result is
        // JSONObject.NULL.
        if (counter.getObfMarketplaceId() != null) {
            marketplaceId = counter.getObfMarketplaceId();
        } else if (marketplaceId == null) {
            marketplaceId = null;
        }
        return marketplaceId != null ? new JSONObject().put("string", marketplaceId) : JSONObject.NULL;
    }
}
