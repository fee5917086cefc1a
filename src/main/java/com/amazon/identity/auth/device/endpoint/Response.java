package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AuthError;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) answer of an HTTPS request.
 */
public interface Response {
    int getStatusCode();

    void parse() throws AuthError;
}
