package com.amazon.identity.auth.device.authorization;

import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

/**
 * Callback that finishes an authorization for the given account, reporting through listener.
 */
public interface IAuthorizationHandler {
    /*
     * Submit user authorized data to OAuth endpoint to finish the authorization
     * flow
     */
    void authorize(String directedId, String error, AuthorizationListener listener);
}
