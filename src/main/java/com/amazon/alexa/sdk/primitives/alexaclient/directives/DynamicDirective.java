package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.Map;

/**
 * A directive of the "Dynamic" name: its payload is kept as a plain map, for the app's own
 * directive UI providers to read.
 */
public class DynamicDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private Map<String, Object> mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public Map<String, Object> getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }
}
