package com.amazon.mShop.startup.sequence.api;

import android.content.Context;

/**
 * Starts the main activity in place of the home flow at the end of the startup sequence, where a
 * build holds such a launcher.
 */
public interface StartupSequenceMainActivityLauncher {

    /**
     * @return true when the main activity was started
     */
    boolean launchMainActivity(Context context);
}
