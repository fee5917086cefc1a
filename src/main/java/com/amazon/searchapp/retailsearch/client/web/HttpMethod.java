package com.amazon.searchapp.retailsearch.client.web;

/**
 * The HTTP methods that service calls use.
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE");

    private final String name;

    HttpMethod(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
