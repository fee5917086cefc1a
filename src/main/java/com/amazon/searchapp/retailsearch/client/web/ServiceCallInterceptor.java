package com.amazon.searchapp.retailsearch.client.web;

import java.io.IOException;

/**
 * Sees every service call of a client after its parameters are built and before it is sent, and
 * may add to them.
 */
public interface ServiceCallInterceptor {

    void process(ServiceCall<?> serviceCall) throws IOException;
}
