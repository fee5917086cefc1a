/*
 * Holds the inputs of a products call: the context whose resources give the base URL, an optional
 * access token (with null, the call sends no Authorization header) and the asins, which are joined
 * with commas into one query parameter.
 */
package com.amazon.appunique.appwidget.aapi.model;

import android.content.Context;

import java.util.List;

/**
 * Asks the product API for a batch of products (title, images, buying options).
 */
public class ProductV2Request {
    private final Context context;
    private final String accessToken;
    private final List<String> asins;

    public ProductV2Request(final Context context, final String accessToken, final List<String> asins) {
        this.context = context;
        this.accessToken = accessToken;
        this.asins = asins;
    }

    public Context getContext() {
        return context;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getAsins() {
        return asins;
    }
}
