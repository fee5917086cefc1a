/*
 * Holds one device context as a header and payload pair. Subclasses fill the protected fields in
 * their constructors, and Jackson writes them under the "header" and "payload" keys.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts;

import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.IOException;

/**
 * Base class for all client contexts.
 */

public class ClientContext {

    @JsonProperty("header")
    protected ClientContextHeader mHeader;

    @JsonProperty("payload")
    protected ClientContextPayload mPayload;

    public ClientContextHeader getHeader() {
        return mHeader;
    }

    public ClientContextPayload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("header", mHeader)
                .add("payload", mPayload)
                .toString();
    }

    /**
     * Serializes the runtime subclass with the shared mapper, so the payload's own Jackson
     * annotations decide its JSON shape. Mapping failures surface as IOException.
     */
    public byte[] toBytes() throws IOException {
        return ObjectMapperUtils.getObjectMapper().writeValueAsBytes(this);
    }
}
