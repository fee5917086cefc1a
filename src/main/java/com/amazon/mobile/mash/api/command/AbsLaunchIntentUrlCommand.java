/*
 * Holds the intent URL of a command that launches one. The URL can come from either call form: the
 * first element of a JSON array, or the "url" member of a JSON object. Subclasses read it back
 * with getUrl when they execute.
 */
package com.amazon.mobile.mash.api.command;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.util.JsonObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the commands about an intent: URL ("intent://...", "market://...").
 */
public abstract class AbsLaunchIntentUrlCommand extends Command implements PluginArrayAdapter,
        PluginObjectAdapter {
    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        // optString with a null fallback leaves the URL null when the array is empty, rather than
        // throwing.
        setUrl(args.optString(0, null));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        setUrl(new JsonObjectHelper(args).getString("url"));
    }
}
