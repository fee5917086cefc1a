package com.amazon.appunique.appwidget.aapi.model;

/**
 * One entry of a widget's or a recommendation's metadata.
 */
public class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
