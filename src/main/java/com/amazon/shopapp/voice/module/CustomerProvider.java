package com.amazon.shopapp.voice.module;

import android.content.Context;

/**
 * The app's account details that a voice search request carries.
 */
public interface CustomerProvider {
    String getSessionId();

    String getDeviceId();

    String getDirectedId(Context context);
}
