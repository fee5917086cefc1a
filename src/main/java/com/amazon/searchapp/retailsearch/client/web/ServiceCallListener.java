package com.amazon.searchapp.retailsearch.client.web;

/**
 * Receives what a service call ends with: its result, or the error that stopped it.
 */
public interface ServiceCallListener<T> {

    void result(T result);

    void error(Exception error);
}
