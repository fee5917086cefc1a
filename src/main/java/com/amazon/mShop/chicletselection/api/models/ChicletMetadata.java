package com.amazon.mShop.chicletselection.api.models;

import java.util.Map;

/**
 * What one chiclet shows (its text) and carries (the data handed over when it is tapped).
 */
public class ChicletMetadata {

    private String text;
    private Map<String, Object> data;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(final Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return String.format("{text=%s,data=%s}", text, data);
    }
}
