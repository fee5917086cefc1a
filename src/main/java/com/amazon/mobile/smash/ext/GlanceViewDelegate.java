package com.amazon.mobile.smash.ext;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the customer's browse history (the products they glanced at) for the pages that ask.
 */
public interface GlanceViewDelegate {
    void recordGlanceView(Context context, JSONObject args);

    void toggleBrowseHistory(Context context, JSONObject args);

    void clearBrowseHistory(Context context, JSONObject args);
}
