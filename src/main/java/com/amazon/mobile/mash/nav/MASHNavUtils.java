package com.amazon.mobile.mash.nav;

import android.net.Uri;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * URL helpers of the legacy bridge's navigation.
 */
public final class MASHNavUtils {
    private MASHNavUtils() {
    }

    /**
     * @return the URL with the parameters added to its query
     */
    public static String getFullUrlForGetRequest(String url, JSONObject params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        final Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            builder.appendQueryParameter(key, params.optString(key));
        }
        return builder.build().toString();
    }
}
