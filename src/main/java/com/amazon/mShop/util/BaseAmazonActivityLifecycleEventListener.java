/*
 * Implements every callback of AmazonActivityLifecycleEventListener with an empty body, so a
 * subclass overrides only the lifecycle events it handles and inherits no-ops for the rest.
 */
package com.amazon.mShop.util;

import android.app.Activity;

import com.amazon.mShop.partner.AmazonActivityLifecycleEventListener;

/**
 * {@link AmazonActivityLifecycleEventListener} that ignores every event; subclasses override the
 * ones they need.
 */
public class BaseAmazonActivityLifecycleEventListener implements AmazonActivityLifecycleEventListener {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * The callback carries only the activity, so any configuration detail an override needs has to
     * be read from that activity.
     */
    @Override
    public void onConfigurationChanged(Activity activity) {
    }

    /**
     * Does nothing here, so a listener that does not override this method adds no behaviour of its
     * own to a back press.
     */
    @Override
    public void onBackPressed(Activity activity) {
    }
}
