package com.amazon.windowshop.advertising;

import android.content.Context;

/**
 * Interface defining common Advertising methods
 */
public interface AdvertisingManager {
    /**
     * Implementors should add any initialization that needs to occur to attribute ad based events to the given activity
     * lifecycle.
     * 
     * @param applicationContext The application global context with which to associate all events
     */
    void setup(Context applicationContext);

}
