/*
 * Wraps the HTTP response from the authorize GET; parse extracts the result bundle from its
 * redirect location, checked against a private copy of the requested scopes.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.endpoint.HttpResponse;
import com.amazon.identity.auth.device.endpoint.Response;

class AuthPortalOAuth2GetResponse implements Response {
    private HttpResponse mHttpResponse;
    private String[] mRequestedScopes;
    private Bundle mResult;

    public AuthPortalOAuth2GetResponse(HttpResponse httpResponse,
                                       final String[] requestedScopes) {
        mHttpResponse = httpResponse;
        // Cloned so later changes to the caller's array cannot affect parsing; a null array fails
        // here.
        mRequestedScopes = requestedScopes.clone();
    }

    public Bundle getOAuthResult() {
        // Null until parse has run.
        return mResult;
    }

    @Override
    public int getStatusCode() { return mHttpResponse.getResponseCode(); }

    @Override
    public void parse() throws AuthError {
        final String redirectUrl = mHttpResponse.getRedirectLocation();
        mResult = new AuthorizationResponseParser().extractResultsBundle(redirectUrl,
                mRequestedScopes);
    }
}
