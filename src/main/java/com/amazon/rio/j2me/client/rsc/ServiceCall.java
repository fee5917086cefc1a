/*
 * Describes one remote service call by its service, method and application, its security and
 * cookie settings, its current state, and cancellation.
 */
package com.amazon.rio.j2me.client.rsc;

/**
 * A single call to a remote service.
 */
public interface ServiceCall {
    
    boolean allowCookies();

    void cancel();

    String getApplicationID();

    ClientRequestReply getClientRequestReply();

    String getMethod();

    ServiceCallInvoker getServiceCallInvoker();

    String getServiceName();

    ServiceCallState getState();

    boolean isSecure();

}
