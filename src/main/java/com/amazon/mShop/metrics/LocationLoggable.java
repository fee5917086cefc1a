package com.amazon.mShop.metrics;

import android.content.Context;

/**
 * To be implemented by entities within an app that would like to log metrics for the app's location context
 *
 * If location logging is not enabled for the application, it must ensure that the activity class does not implement this interface
 */
public interface LocationLoggable {

    /**
     *
     * @return the location context for which the corresponding metrics are being logged; i.e. the activity name
     *
     */
    Context getLocationContext();

}
