package com.amazon.mobile.mash.api;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A command that takes its parameters as a JSON array.
 */
public interface PluginArrayAdapter {
    void parseParameters(JSONArray args) throws JSONException;
}
