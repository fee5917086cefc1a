package com.amazon.mShop.partner;

import android.app.Activity;

/**
 * Listener for every lifecycle event that {@link ActivityLifecycleEventSupplier} reports.
 */
public interface AmazonActivityLifecycleEventListener extends ActivityLifecycleEventListener {

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onConfigurationChanged(Activity activity);

    void onBackPressed(Activity activity);
}
