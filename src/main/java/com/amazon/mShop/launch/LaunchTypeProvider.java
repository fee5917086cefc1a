package com.amazon.mShop.launch;

import android.content.Intent;

/**
 * Base interface for generating a launch type based on the {@link Intent} that launches the app
 */
public interface LaunchTypeProvider {

    /**
     * Set the launch type based on {@link Intent}
     * @param intent the intent that launched the app
     */
    public void setLaunchType(Intent intent);

}
