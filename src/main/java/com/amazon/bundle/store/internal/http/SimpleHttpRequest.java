/*
 * Builds requests through a mutable Builder and freezes them when built. The constructor copies
 * the builder's headers into a read-only map, so later changes to the builder never reach requests
 * already built. build requires a URL and a method; get is the shortcut for a plain GET with no
 * headers.
 */
package com.amazon.bundle.store.internal.http;

import com.amazon.bundle.store.internal.utils.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable {@link HttpRequest}.
 */
public final class SimpleHttpRequest implements HttpRequest {

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;

    private SimpleHttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The LinkedHashMap copy keeps the header order and detaches this request from its
        // builder.
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
    }

    public static SimpleHttpRequest get(String url) {
        return new Builder().url(url).method(HttpMethod.GET).build();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static final class Builder {
        private String url;
        /**
         * Defaults to GET, the only HttpMethod constant, so build fails on the method only when
         * null is set explicitly.
         */
        private HttpMethod method = HttpMethod.GET;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Adding the same name twice keeps the last value, because headers live in a map.
            headers.put(name, value);
            return this;
        }

        public SimpleHttpRequest build() {
            Preconditions.nonNull(url, "url isn't specified");
            Preconditions.nonNull(method, "method isn't specified");
            return new SimpleHttpRequest(this);
        }
    }
}
