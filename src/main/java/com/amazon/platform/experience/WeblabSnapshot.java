package com.amazon.platform.experience;

import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weblab treatments in force when an interaction began.
 */
class WeblabSnapshot {
    private final JSONArray mWeblabs = new JSONArray();

    WeblabSnapshot() {
        try {
            for (final Weblab weblab : Weblabs.getWeblabs()) {
                final JSONObject jWeblab = new JSONObject();
                jWeblab.put("name", weblab.getName());
                jWeblab.put("treatment", weblab.getTreatment());
                mWeblabs.put(jWeblab);
            }
        } catch (final JSONException e) {
            android.util.Log.w(WeblabSnapshot.class.getSimpleName(), "Could not snapshot weblabs", e);
        }
    }

    void produce(final JSONObject out) throws JSONException {
        out.put("weblabs", mWeblabs);
    }
}
