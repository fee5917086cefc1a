package com.amazon.identity.auth.device.authorization;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) parser of the authorization page's redirect.
 * The sign-in service is not rebuilt, so no redirect carries a grant: the answer is always a
 * refusal, with the redirect's own error description when it has one.
 */
public class AuthorizationResponseParser {
    public Bundle extractResultsBundle(final String url, final String[] requestedScopes) throws AuthError {
        final String description = url == null ? null : Uri.parse(url).getQueryParameter("error_description");
        throw new AuthError(description != null ? description : AuthorizationHelper.NOT_AUTHORIZED,
                AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED);
    }
}
