package com.amazon.windowshop.grid.service;

import java.util.UUID;

/**
 * Handle to an in-flight fetch. Its id matches the task id on the responses it produces.
 */
public interface GridServiceTask {

    /**
     * Initiate cancel of this action. This request is a request to cancel, but the actual
     * cancel may not immediately occur.
     */
    public void cancel();

    public UUID getTaskId();
}
