/*
 * Starts voice search for an activity by delegating to VoiceSearchController, passing
 * suggestionsFlow through unchanged.
 */
package com.amazon.shopapp.voice.mshop;

import android.app.Activity;
import android.util.Log;

import com.amazon.shopapp.voice.search.VoiceSearchController;

/**
 * The voice search package. Performs a single action: start voice search.
 */
public class VoiceSearchPackage implements VoiceSearchPackageInterface {
    private static final String TAG = VoiceSearchPackage.class.getSimpleName();

    @Override
    public void startVoiceSearch(Activity activity, boolean suggestionsFlow) {
        try {
            VoiceSearchController.startVoiceSearch(activity, suggestionsFlow);
        } catch (Throwable e) {
            // Any failure is logged and swallowed, so the calling activity never sees an
            // exception.
            Log.e(TAG, "Error", e);
        }
    }
}
