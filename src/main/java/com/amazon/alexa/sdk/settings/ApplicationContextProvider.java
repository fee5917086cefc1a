package com.amazon.alexa.sdk.settings;

import android.content.Context;

/**
 * Gives the settings the application context whenever they need one.
 */
public interface ApplicationContextProvider {

    Context getApplicationContext();
}
