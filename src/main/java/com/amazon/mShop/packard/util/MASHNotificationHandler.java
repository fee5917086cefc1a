package com.amazon.mShop.packard.util;

import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.api.MASHEventPlugin;

import org.json.JSONObject;

/**
 * Reads and sends the MASH events that the glow (Packard) bar exchanges with web pages.
 */
public class MASHNotificationHandler {
    /**
     * The extra of a MASH event broadcast that names the event type.
     */
    private static final String EVENT_TYPE_KEY = "type";

    /**
     * @return true when the intent is a MASH event broadcast of the given type.
     */
    public boolean intentIsMashActionType(Intent intent, String type) {
        return intent != null && type != null && type.equals(intent.getStringExtra(EVENT_TYPE_KEY));
    }

    /**
     * Broadcasts a MASH event of the given type, with the given detail (or none), to the web pages.
     */
    public void sendMASHEventBroadcast(String type, JSONObject detail, Context context) {
        MASHEventPlugin.sendMASHEventBroadcast(type, detail, context);
    }
}
