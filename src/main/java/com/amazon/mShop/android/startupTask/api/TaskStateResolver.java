package com.amazon.mShop.android.startupTask.api;

/**
 * Ends a running startup task. Success satisfies the conditions that the task's descriptor names.
 */
public interface TaskStateResolver {

    void success();

    void failure();
}
