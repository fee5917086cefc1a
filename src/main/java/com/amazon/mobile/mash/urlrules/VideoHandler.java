/*
 * Starts a viewing activity for the request's URI with a video MIME type. It returns false when
 * the request lacks a context or a URI, or when no installed app can play the stream.
 */
package com.amazon.mobile.mash.urlrules;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hands video streams (rtsp links) to a player app.
 */
public final class VideoHandler {
    private static final String TAG = VideoHandler.class.getSimpleName();

    private VideoHandler() {
    }

    /**
     * @return true if a player was started for the request's URI.
     */
    public static boolean handle(NavigationRequest request) {
        final Context context = request.getContext();
        if (context == null || request.getUri() == null) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(request.getUri(), "video/*");
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that isn't
        // an Activity, and throws without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No player for " + request.getUri(), e);
            return false;
        }
    }
}
