package com.amazon.alexa.sdk.resolver;

/**
 * Gives the host name of a service for the customer's marketplace and stage.
 */
public interface EndpointResolverService {

    String getEndpoint();
}
