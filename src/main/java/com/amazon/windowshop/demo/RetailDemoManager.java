package com.amazon.windowshop.demo;

import android.content.Context;

/**
 * Interface for RetailDemoMode management. Allows selective app changes based
 * on whether the app is being used in Demo Mode or not.
 */
public interface RetailDemoManager {

    /**
     * Checks whether or not the app is in retail demo mode.
     * @param ctx a Context to inspect the app configuration.
     * @return true if the app is in retail demo mode.
     */
    boolean isDemo(Context ctx);

    /**
     * Initialize and show the demo mode dialog.
     * @param ctx The context from which to build and show the dialog.
     */
    void showDialog(Context ctx);
}
