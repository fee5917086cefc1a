package com.amazon.mShop.partner;

import android.app.Activity;

/**
 * Listener for the main lifecycle events of the app's activities, registered with
 * {@link ActivityLifecycleEventSupplier}.
 */
public interface ActivityLifecycleEventListener {

    default void onCreate(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }
}
