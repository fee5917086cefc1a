package com.amazon.rio.j2me.client.services;

/**
 * The handle that a service method returns for the call it started.
 */
public interface ServiceCall {

    /**
     * Stops the call; its listener is told through cancelled() unless its response was already read.
     */
    void cancel();

    /**
     * The name of the remote method that this call runs.
     */
    String getMethod();

    /**
     * Runs the call again, with the same request and listener.
     */
    void replay();
}
