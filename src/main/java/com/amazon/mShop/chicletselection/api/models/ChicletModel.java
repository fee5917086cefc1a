/*
 * Model of one chiclet: an id plus optional metadata that supplies its text and data map. Without
 * metadata, the text reads as an empty string and the data as null. toString writes EMPTY for a
 * missing id or missing metadata.
 */
package com.amazon.mShop.chicletselection.api.models;

import android.text.TextUtils;

import java.util.Map;

public class ChicletModel {
    private String id;
    private ChicletMetadata metadata;

    public ChicletModel() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMetadata(ChicletMetadata metadata) {
        this.metadata = metadata;
    }

    public String getText() {
        return this.metadata != null ? this.metadata.getText() : "";
    }

    public Map<String, Object> getData() {
        return this.metadata != null ? this.metadata.getData() : null;
    }

    public String toString() {
        return String.format("{id=%s,metadata=%s}", new Object[]{TextUtils.isEmpty(this.id) ? "EMPTY" : this.id, this.metadata != null ? this.metadata.toString() : "EMPTY"});
    }
}
