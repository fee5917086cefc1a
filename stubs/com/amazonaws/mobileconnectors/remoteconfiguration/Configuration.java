/*
 * Stand-in for the AWS remote configuration client (Arcus), which no registry serves: one configuration, a JSON
 * object, as the manager holds it.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {

    private final String mJson;

    Configuration(final JSONObject json) {
        mJson = json.toString();
    }

    /** A copy of the configuration's JSON, so that callers can't change the one the manager holds. */
    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(mJson);
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
