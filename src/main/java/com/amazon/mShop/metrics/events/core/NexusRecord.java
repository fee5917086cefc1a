package com.amazon.mShop.metrics.events.core;

import org.apache.avro.specific.SpecificRecordBase;

/**
 * An Avro record of one of the app's Nexus schemas, holding a value per schema field. Subclasses
 * name their schema (SCHEMA$, whose full name is the subclass's, so that Avro's readers can create
 * them).
 */
abstract class NexusRecord extends SpecificRecordBase {
    private final Object[] mValues = new Object[getSchema().getFields().size()];

    @Override
    public Object get(int field) {
        return mValues[field];
    }

    @Override
    public void put(int field, Object value) {
        mValues[field] = value;
    }

    /**
     * The JSON of a Nexus schema with the fields every event has and the given ones, each a string
     * or null unless it says otherwise.
     */
    static String schemaJson(String name, String... fields) {
        StringBuilder json = new StringBuilder("{\"type\":\"record\",\"name\":\"").append(name)
                .append("\",\"namespace\":\"com.amazon.mShop.metrics.events.core\",\"fields\":["
                        + "{\"name\":\"producerId\",\"type\":" + STRING + "},"
                        + "{\"name\":\"messageId\",\"type\":" + STRING + "},"
                        + "{\"name\":\"timestamp\",\"type\":" + STRING + "},"
                        + "{\"name\":\"appContext\",\"type\":" + AppContext.SCHEMA$ + "}");
        for (String field : fields) {
            json.append(field.startsWith("{") ? "," + field
                    : ",{\"name\":\"" + field + "\",\"type\":[\"null\"," + STRING + "],\"default\":null}");
        }
        return json.append("]}").toString();
    }

    static final String STRING = "{\"type\":\"string\",\"avro.java.string\":\"String\"}";
}
