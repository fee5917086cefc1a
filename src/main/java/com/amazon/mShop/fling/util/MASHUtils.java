package com.amazon.mShop.fling.util;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.api.MASHEventPlugin;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends Fling's events to the web pages (MASH events).
 */
public final class MASHUtils {

    private MASHUtils() {
    }

    /**
     * Broadcasts the named event with the given details (nested maps become JSON objects) to the pages that listen.
     */
    public static void dispatchMashEvent(String eventName, Map<String, Object> detail) {
        MASHEventPlugin.sendMASHEventBroadcast(eventName, new JSONObject(detail),
                AndroidPlatform.getInstance().getApplicationContext());
    }
}
