/*
 * Holds the inputs of a native-widgets call: the context whose resources give the base URL, an
 * optional access token (with null, the call sends no Authorization header) and the locale sent as
 * a query parameter.
 */
package com.amazon.appunique.appwidget.aapi.model;

import android.content.Context;

/**
 * Asks the product API for the customer's recommendation widgets.
 */
public class GetNativeWidgetsRequest {
    private final Context context;
    private final String accessToken;
    private final String locale;

    public GetNativeWidgetsRequest(final Context context, final String accessToken, final String locale) {
        this.context = context;
        this.accessToken = accessToken;
        this.locale = locale;
    }

    public Context getContext() {
        return context;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLocale() {
        return locale;
    }
}
