package com.amazon.bundle.store.internal.http;

import java.util.Map;

/**
 * A request for an {@link HttpClient}.
 */
public interface HttpRequest {

    String getUrl();

    HttpMethod getMethod();

    Map<String, String> getHeaders();
}
