package com.amazon.mShop.android.startupTask.api;

/**
 * Told of the lifecycle of every startup task.
 */
public interface UniversalTaskLifecycleCallback {

    void onRegistered(StartupTaskDescriptor taskDescriptor);

    void beforeStart(StartupTaskDescriptor taskDescriptor);

    /**
     * @return true to satisfy the task's conditions
     */
    boolean onSuccess(StartupTaskDescriptor taskDescriptor);

    /**
     * @return true to end the task (its conditions stay unsatisfied)
     */
    boolean onFailure(StartupTaskDescriptor taskDescriptor);
}
