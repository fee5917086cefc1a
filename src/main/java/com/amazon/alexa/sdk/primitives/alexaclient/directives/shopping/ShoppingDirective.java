package com.amazon.alexa.sdk.primitives.alexaclient.directives.shopping;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A directive of the shopping namespace. It is kept as raw JSON and handed on to the shopping UI
 * as a header/payload envelope.
 */
public class ShoppingDirective implements Directive {

    private final JSONObject mHeader;
    private final JSONObject mPayload;

    public ShoppingDirective(JSONObject header, JSONObject payload) {
        mHeader = Preconditions.checkNotNull(header);
        mPayload = Preconditions.checkNotNull(payload);
    }

    public JSONObject getHeader() {
        return mHeader;
    }

    public JSONObject getPayload() {
        return mPayload;
    }

    /**
     * Returns {"header": ..., "payload": ...}.
     */
    public JSONObject asJSONObject() throws JSONException {
        JSONObject directive = new JSONObject();
        directive.put("header", mHeader);
        directive.put("payload", mPayload);
        return directive;
    }

    @Override
    public String toString() {
        return "ShoppingDirective{header=" + mHeader + ", payload=" + mPayload + "}";
    }
}
