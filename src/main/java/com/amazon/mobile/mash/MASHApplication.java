package com.amazon.mobile.mash;

import android.content.Context;

/**
 * The app that hosts the MASH bridge, installed with {@link MASHApplicationFactory#setInstance}.
 */
public interface MASHApplication {
    Context getApplicationContext();

    boolean isDebugEnabled();

    /**
     * @return the user agent that the app's web views send
     */
    String getAppCustomUserAgent();
}
