/*
 * A named event carrying a JSON payload, implementing Dispatcher.Event. The one-argument
 * constructor starts with an empty object. The two-argument form keeps the caller's JSONObject
 * itself, so addPayload changes that object.
 */
package com.amazon.vsearch.util;

import android.util.Log;

import com.amazon.mobile.ssnap.api.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleSnapEvent implements Dispatcher.Event {

    private static final String TAG = StyleSnapEvent.class.getSimpleName();
    private final JSONObject data;
    private final String name;

    public StyleSnapEvent(String name) {
        this.name = name;
        this.data = new JSONObject();
    }

    public StyleSnapEvent(String name, JSONObject data){
        this.name = name;
        this.data = data;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    /**
     * A failed put is logged and the key is left out; org.json throws for NaN or infinite numbers,
     * and a null value removes the key.
     */
    public void addPayload(String key, Object value){
        try{
            data.put(key, value);
        } catch (JSONException e){
            Log.e(TAG, String.format("failed to add %s to payload", key), e);
        }
    }
}
