package com.amazon.rio.j2me.client.services;

/**
 * The callbacks that every call's listener has: each call's own listener adds the ones that bring
 * its response.
 */
public interface ResponseListener {

    /**
     * The call failed: an {@link ApplicationException} from the server, or the transport's error.
     */
    void error(Exception e, ServiceCall sc);

    /**
     * The call was cancelled before its response was read.
     */
    void cancelled(ServiceCall sc);
}
