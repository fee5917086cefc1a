package com.amazon.mShop.control;

/**
 * A task callback allows an object to notify its task object when it starts and when it is finished.
 */
public interface TaskCallback {

    /**
     * Called to notify the task object that the task has started.
     */
    void beginTask();

    /**
     * Called to notify the task object that the task has ended.
     */
    void endTask();
}
