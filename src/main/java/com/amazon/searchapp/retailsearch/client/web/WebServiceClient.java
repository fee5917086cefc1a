package com.amazon.searchapp.retailsearch.client.web;

/**
 * What a service call takes from its client: where and how to send, and what to send along.
 */
public interface WebServiceClient {

    WebClient getWebClient();

    boolean isSecure();

    String getMethod();

    String getSecureUrl();

    String getInsecureUrl();

    CollectionMap<String, String> getParameters();

    CollectionMap<String, String> getHeaders();

    String getUserAgent();

    CollectionMap<String, String> getCookies();

    ServiceCallInterceptor getServiceCallInterceptor();

    boolean getValidateObjects();

    ObjectParser getObjectParser();
}
