/*
 * Registers a process-wide lifecycle observer that logs a Foreground event when the app starts and
 * a Background event when it stops. Both events of one visit share the same foreground provider,
 * so they carry the same id.
 */
package com.amazon.csa.metrics.applicationstateevent;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.amazon.mls.api.LoggingApi;

class ApplicationStateEventHandler {
    void init() {
        // ProcessLifecycleOwner reports start and stop for the app as a whole, not for each
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            // Replaced on each start; if a stop arrives before any start, it is null and the event
            // records an empty id.
            private ForegroundIdProvider mForegroundProvider;

            private DeviceTypeProvider mDeviceTypeProvider;

            {
                // One device type provider is reused for every event from this observer.
                mDeviceTypeProvider = new DeviceTypeProvider();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                // Creating a new one here to reset UUID
                mForegroundProvider = new ForegroundIdProvider();
                ApplicationStateEvent event = new ApplicationStateEvent("Foreground", mForegroundProvider,
                        mDeviceTypeProvider);
                LoggingApi.getLogger().log(event);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                // Reuses the provider from the latest start so the Background event pairs with its
                // Foreground event.
                ApplicationStateEvent event = new ApplicationStateEvent("Background", mForegroundProvider,
                        mDeviceTypeProvider);
                LoggingApi.getLogger().log(event);
            }
        });
    }
}
