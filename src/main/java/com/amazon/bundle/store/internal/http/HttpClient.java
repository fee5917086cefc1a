/*
 * Declares one asynchronous call that reports its outcome to a callback instead of returning it.
 */
package com.amazon.bundle.store.internal.http;

/**
 * Sends requests asynchronously.
 */
public interface HttpClient {

    void execute(HttpRequest request, HttpCallback callback);
}
