package com.amazon.mobile.mash.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command that takes its parameters as a JSON object.
 */
public interface PluginObjectAdapter {
    void parseParameters(JSONObject args) throws JSONException;
}
