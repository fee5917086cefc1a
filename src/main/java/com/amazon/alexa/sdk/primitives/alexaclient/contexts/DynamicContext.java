/*
 * Wraps a JSON object supplied by the application as a context. The constructor rejects null
 * arguments, builds the header from the namespace and name, and converts the JSONObject into a
 * plain map so Jackson can emit its entries directly.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts;

import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ClientContext derived class deals with dynamically adding values sent from the application.
 */

public class DynamicContext extends ClientContext {

    private static final String TAG = DynamicContext.class.getName();

    public DynamicContext(String namespace, String name, JSONObject payload) {
        Preconditions.checkNotNull(namespace);
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(payload);

        mHeader = new ClientContextHeader(namespace, name);
        mPayload = new DynamicContextPayload(payload);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("header", mHeader)
                .add("payload", mPayload)
                .toString();
    }

    public static class DynamicContextPayload extends ClientContextPayload {
        private Map<String, Object> mPayload;

        DynamicContextPayload(JSONObject payload) {
            // Reads the JSON text back into a HashMap through the shared reader, so nested objects
            // become maps and arrays become lists.
            ObjectReader objectReader = ObjectMapperUtils.getObjectReader(HashMap.class);
            try {
                mPayload = objectReader.readValue(payload.toString());
            } catch (IOException e) {
                // On a parse failure the error is only logged and mPayload stays null; the
                // constructor does not throw.
                Logger.e("Error in de-serializing the payload with exception. ", e);
            }
        }

        @JsonAnyGetter
        public Map<String, Object> getPayload() {
            return mPayload;
        }

        @Override
        public String toString() {
            return mPayload.toString();
        }
    }
}
