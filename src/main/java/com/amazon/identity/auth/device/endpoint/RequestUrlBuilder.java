package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AuthError;

import java.net.URL;

/**
 * Gives the URL that a request goes to.
 */
public interface RequestUrlBuilder {
    URL getUrl() throws AuthError;
}
