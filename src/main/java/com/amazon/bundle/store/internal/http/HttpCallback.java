package com.amazon.bundle.store.internal.http;

/**
 * Receives the outcome of an {@link HttpClient} call, on a background thread.
 */
public interface HttpCallback {

    void onResponse(HttpRequest request, HttpResponse response);

    void onFailure(HttpRequest request, Throwable e);
}
