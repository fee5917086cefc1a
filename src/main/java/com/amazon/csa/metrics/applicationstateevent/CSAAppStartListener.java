/*
 * Starts application-state logging when the app starts by registering the lifecycle handler.
 */
package com.amazon.csa.metrics.applicationstateevent;

import android.app.Application;

import com.amazon.platform.extension.core.AppStartListener;

public class CSAAppStartListener implements AppStartListener {
    @Override
    public void onAppStarting(final Application app) {
        // Each call registers another observer, so repeated calls log each transition repeatedly.
        new ApplicationStateEventHandler().init();
    }
}
