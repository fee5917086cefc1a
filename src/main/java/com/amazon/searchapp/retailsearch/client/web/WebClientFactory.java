package com.amazon.searchapp.retailsearch.client.web;

/**
 * Makes the web client that a service call sends its request with.
 */
public interface WebClientFactory {

    WebClient getWebClient();
}
