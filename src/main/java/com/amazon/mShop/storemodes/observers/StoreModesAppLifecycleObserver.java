/*
 * Logs a Store Modes metric for the store config given at construction whenever the observed
 * lifecycle starts ("enter_f") or stops ("enter_b"). It only reacts once it is added as an
 * observer to a Lifecycle, whose ON_START and ON_STOP events invoke the two annotated methods.
 */
package com.amazon.mShop.storemodes.observers;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;

/**
 * The lifecycle observer for Store Modes metric to track app is entering into foreground/background.
 */
public class StoreModesAppLifecycleObserver implements LifecycleObserver {

    private StoreConfig storeConfig;
    public StoreModesAppLifecycleObserver(StoreConfig storeConfig) {
        this.storeConfig = storeConfig;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        StoreModesMetricsLogger.logMetrics(storeConfig, "enter_f");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        StoreModesMetricsLogger.logMetrics(storeConfig, "enter_b");
    }
}
