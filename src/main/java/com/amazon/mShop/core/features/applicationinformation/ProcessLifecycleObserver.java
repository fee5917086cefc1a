/*
 * Copies the process-wide foreground state into ApplicationInformationImpl: the app becomes
 * visible when the process lifecycle starts and hidden when it stops.
 */
package com.amazon.mShop.core.features.applicationinformation;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public class ProcessLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        ApplicationInformationImpl.setAppVisibility(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        ApplicationInformationImpl.setAppVisibility(false);
    }
}
