/*
 * Builds store picker ref tags by prefixing a ref with "sp2_", then logs them through UrlLogger.
 * Intents supply the ref from an extra, and Amabot query URIs go to the shared NavManager
 * instance.
 */
package com.amazon.windowshop.storepicker;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.web.NavManager;
import com.amazon.mShop.util.Util;

public class Logger {

    static final String TAG = "StorePicker";

    static final String STOREPICKER_REFTAG = "sp2";

    static final boolean DEBUG = false;
    
    static void d(String message) {
    }
    
    static void logRefTag(String ref) {
        // For example, ref "home" is logged as "sp2_home".
        String refTag = STOREPICKER_REFTAG + "_" + ref;
        d("logRefTag: " + refTag);
        UrlLogger.logRefTag(refTag);
    }
    
    static void logIntent(Intent intent) {
        String ref = intent.getStringExtra("ref");
        // Falls back to the "ref_" extra when "ref" is empty.
        if (Util.isEmpty(ref)) {
            ref = intent.getStringExtra("ref_");
        }
        // If both are empty, a warning is written and "unknown" is used, so a tag is still logged.
        if (Util.isEmpty(ref)) {
            Log.w(TAG, "no ref tag found: " + intent);
            ref = "unknown";
        }
        logRefTag(ref);
    }

    static void logAmabotQuery(Uri data) {
        NavManager.Factory.getInstance().handleAmabotQuery(data);
    }
}
