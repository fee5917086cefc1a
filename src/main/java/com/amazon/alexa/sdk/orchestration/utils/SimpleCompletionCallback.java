package com.amazon.alexa.sdk.orchestration.utils;

/**
 * Outcome callback for a task that produces no result value.
 */
public interface SimpleCompletionCallback {
    /**
     * Called on successful completion of the task.
     */
    void onCompletion();

    /**
     * Called if an error occurs during completion of the task.
     * @param error Error that occurred.
     */
    void onError(Throwable error);
}
