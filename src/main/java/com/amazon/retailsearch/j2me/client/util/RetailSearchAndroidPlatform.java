package com.amazon.retailsearch.j2me.client.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The Android side of the search client: runs work on the UI thread.
 */
public class RetailSearchAndroidPlatform {

    private final Context context;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public RetailSearchAndroidPlatform(final Context context) {
        this.context = context;
    }

    /**
     * Queues the runnable on the UI thread, behind what is already queued there.
     */
    public void invokeLater(final Runnable runnable) {
        uiHandler.post(runnable);
    }
}
