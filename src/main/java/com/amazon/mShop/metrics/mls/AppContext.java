package com.amazon.mShop.metrics.mls;

import android.content.Context;

/**
 * The app, device, customer and session that the app's MLS events describe.
 */
public interface AppContext {

    String getDirectedCustomerId();

    String getSessionId();

    String getDeviceId();

    String getApplicationName();

    Context getContext();

    /**
     * The listener is told each time a value that can change (customer, session) changes.
     */
    void registerUpdateListener(AppContextUpdateListener listener);

    void removeUpdateListener(AppContextUpdateListener listener);

    interface AppContextUpdateListener {
        void updateAppContext();
    }
}
