package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

import java.util.UUID;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) request base class: one authorization request
 * with its parameters, its listener and an id that the web UI finds it by.
 */
public class WebRequest {
    private final Bundle mParams;
    private final AuthorizationListener mListener;
    private final UUID mRequestId = UUID.randomUUID();

    public WebRequest(final Bundle params, final AuthorizationListener listener) {
        mParams = params;
        mListener = listener;
    }

    public static String formatAuthorizationHeader(final String type, final String token) {
        return type + " " + token;
    }

    public Bundle getParams() {
        return mParams;
    }

    public AuthorizationListener getListener() {
        return mListener;
    }

    public UUID getRequestId() {
        return mRequestId;
    }
}
