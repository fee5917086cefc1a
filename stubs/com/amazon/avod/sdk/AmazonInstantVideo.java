/*
 * Stand-in for the device's video SDK (com.amazon.avod.sdk), which no registry serves: it keeps the intent that
 * video playback returns to.
 */
package com.amazon.avod.sdk;

import android.content.Intent;

public final class AmazonInstantVideo {

    private static Intent sRestoreData;

    private AmazonInstantVideo() {
    }

    /** Keeps the intent that starts the app again where it was, for when playback ends. */
    public static synchronized void setRestoreData(Intent intent) {
        sRestoreData = intent == null ? null : new Intent(intent);
    }

    public static synchronized Intent getRestoreData() {
        return sRestoreData == null ? null : new Intent(sRestoreData);
    }
}
