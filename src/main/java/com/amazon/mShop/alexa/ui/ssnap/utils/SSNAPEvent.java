package com.amazon.mShop.alexa.ui.ssnap.utils;

import com.amazon.mobile.ssnap.api.Dispatcher;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event between an Alexa SSNAP module and the app. One that the module sends carries its key and payload in its
 * data ({"key": ..., "payload": {...}}, as the Alexa SSNAP event handlers read them); one that the app sends is
 * named by its key and its data is the payload.
 */
public class SSNAPEvent implements Dispatcher.Event {

    private static final String EVENT_KEY = "key";
    private static final String EVENT_PAYLOAD = "payload";

    private final String mName;
    private final String mKey;
    private final JSONObject mData;

    public SSNAPEvent(final String key) {
        this(key, null);
    }

    public SSNAPEvent(final String key, final Map<String, ?> payload) {
        mName = key;
        mKey = key;
        mData = payload == null ? new JSONObject() : new JSONObject(payload);
    }

    /**
     * @throws JSONException when the event's data has no key
     */
    public SSNAPEvent(final Dispatcher.Event event) throws JSONException {
        mName = event.getName();
        mKey = event.getData().getString(EVENT_KEY);
        final JSONObject payload = event.getData().optJSONObject(EVENT_PAYLOAD);
        mData = payload == null ? new JSONObject() : payload;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }
}
