package com.amazon.mShop.android.startupTask.api;

/**
 * Called when the startup sequence reaches the stage for which the callback was added, so that
 * tasks of that stage can be registered.
 */
public interface ApplicationLifecycleCallback {

    void onLifecycleChange(StartupTaskService startupTaskService);
}
