package com.amazon.rio.j2me.client.rsc;

/**
 * Runs remote service calls.
 */
public interface ServiceCallInvoker {

    /**
     * Starts one call of method on the service serviceName and returns its handle at once.
     *
     * @param secure whether the call must go over the secure connection
     * @param allowCookies whether cookies may be sent and stored for the call
     */
    ServiceCall invoke(String serviceName, String method, String applicationID, boolean secure,
            boolean allowCookies, ClientRequestReply clientRequestReply);
}
