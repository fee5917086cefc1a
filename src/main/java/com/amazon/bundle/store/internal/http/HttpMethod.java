package com.amazon.bundle.store.internal.http;

/**
 * HTTP methods that the bundle store sends.
 */
public enum HttpMethod {
    GET
}
