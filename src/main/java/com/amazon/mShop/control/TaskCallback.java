package com.amazon.mShop.control;

/**
 * A task callback allows an object to notify it's task object when it is finished.
 */
public interface TaskCallback {

    /**
     * Called to notify the task object that the task has ended.
     */
    void endTask();
}
