package com.amazon.mShop.metrics.events.core;

import com.amazon.mShop.metrics.events.metadata.AppContextMetadataField;

import org.apache.avro.Schema;

/**
 * The "appContext" record of the app's events: the app, device and customer that an event comes
 * from, one field per {@link AppContextMetadataField}.
 */
public class AppContext extends NexusRecord {
    public static final Schema SCHEMA$ = new Schema.Parser().parse(schemaJson());

    private static String schemaJson() {
        StringBuilder json = new StringBuilder(
                "{\"type\":\"record\",\"name\":\"AppContext\",\"namespace\":\"com.amazon.mShop.metrics.events.core\",\"fields\":[");
        for (AppContextMetadataField field : AppContextMetadataField.values()) {
            json.append(field.ordinal() == 0 ? "" : ",").append("{\"name\":\"").append(field.getFieldName())
                    .append("\",\"type\":[\"null\",").append(STRING).append("],\"default\":null}");
        }
        return json.append("]}").toString();
    }

    @Override
    public Schema getSchema() {
        return SCHEMA$;
    }
}
