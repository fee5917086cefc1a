/*
 * Holds the outcome of a GetTokenTask run: the listener to notify, an optional AuthError and an
 * optional access token. onPostExecute tests the error first, so a non-null error wins. If both
 * are null, the listener receives an empty bundle through onComplete.
 */
package com.amazon.identity.auth.device.token.tasks;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;
import com.amazon.identity.auth.device.token.AccessToken;

public class GetTokenTaskResult {

    private final AccessToken _accessToken;
    private final MAPAccountManagerListener _listener;
    private final AuthError _authError;

    public GetTokenTaskResult(final MAPAccountManagerListener listener,
                              final AuthError authError,
                              final AccessToken accessToken) {
        _accessToken = accessToken;
        _listener = listener;
        _authError = authError;
    }

    public AccessToken getAccessToken() {
        return _accessToken;
    }

    public MAPAccountManagerListener getListener() {
        return _listener;
    }

    public AuthError getAuthError() {
        return _authError;
    }
}
