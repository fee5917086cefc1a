/*
 * Home-call subscriber that sends an app start event before a home call when the stored app start
 * counter is still zero. Its other callbacks do nothing.
 */
package com.amazon.mShop.metrics.listeners;

import android.content.Context;

import com.amazon.mShop.control.home.HomeSubscriber;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;

class AppStartHomeSubscriber implements HomeSubscriber {

    private static final String TAG = AppStartHomeSubscriber.class.getSimpleName();

    AppStartHomeSubscriber() {
    }

    @Override
    public void preHomeCallStarted() {

        // Send the app start event if none has been counted yet
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        // Zero means no event has incremented the counter yet. The 3-minute cooldown in
        // sendAppStartEvent still blocks a repeat if the ready-for-interaction path also sends.
        if (AppStartListener.getAppStartCounter(context) == 0) {
            AppStartListener.sendAppStartEvent();
        }
    }

    @Override
    public void onHomeCallStarted() {
    }

    @Override
    public void onError(Exception exception, ServiceCall call) {
    }
}
