package com.amazon.rio.j2me.client.rsc;

/**
 * Runs remote service calls.
 */
public interface ServiceCallInvoker {

    /**
     * Starts one call of method on the service serviceName and returns its handle at once.
     *
     * @param secure the call's secure flag, which its ServiceCall reports
     * @param allowCookies whether cookies may be sent and stored for the call
     */
    ServiceCall invoke(String serviceName, String method, String applicationID, boolean secure,
            boolean allowCookies, ClientRequestReply clientRequestReply);
}
