package com.amazon.alexa.sdk.primitives.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Jackson reads "namespace" and "name" directly into these protected fields. There are no setters,
 * so only subclasses or deserialization fill them.
 */
public abstract class Header {

    /** The namespace of this message, indicating the scope of the name. */
    @JsonProperty("namespace")
    protected String mNamespace;
    /** The name of the message, used to identify which action was sent. */
    @JsonProperty("name")
    protected String mName;

    public static final String JSON_FIELD_NAMESPACE = "namespace";
    public static final String JSON_FIELD_NAME = "name";

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("namespace", mNamespace)
                .add("name", mName)
                .toString();
    }
}
