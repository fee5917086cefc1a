/*
 * Reads manifest metadata from JSON, taking the weblab name from an optional nested "enabled"
 * object after the superclass has parsed the shared fields.
 */
package com.amazon.mShop.permission.v2.manifest;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMetadata extends Manifest {

    /**
     * Stays null when either "enabled" or its "weblab" key is missing.
     */
    private String weblabName = null;

    public RequestMetadata(final JSONObject json) throws JSONException {
        super(json);

        final JSONObject enableds = json.optJSONObject("enabled");
        if (enableds != null) {
            weblabName = enableds.optString("weblab", null);
        }
    }

    public String getWeblabName() {
        return weblabName;
    }

}
