package com.amazon.rio.j2me.client.services;

/**
 * The handle that a service method returns for the call it started.
 */
public interface ServiceCall {

    /**
     * Stops the call; its listener is told through cancelled() unless its response was already read.
     */
    void cancel();
}
