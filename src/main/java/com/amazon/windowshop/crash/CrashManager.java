package com.amazon.windowshop.crash;

import android.content.Context;

/**
 * Base definition of the CrashManager. The CrashManager is configured to gracefully handle unexpected
 * errors in the application.
 */
public interface CrashManager {

    /**
     * Initializes the CrashManager.
     *
     * @param context The application Context.
     */
    void init(Context context);
}
