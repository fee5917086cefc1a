package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.appid.AbstractAppIdentifier;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.endpoint.TokenVendor;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) authorization helper. The sign-in service
 * (its authorization page and code-for-token exchange) is not rebuilt: there is no authorization
 * URL, and an exchange ends in "not authorized", never in a token.
 */
public class AuthorizationHelper {
    static final String NOT_AUTHORIZED = "Not authorized: the sign-in service is not part of this build";

    /** The requested scopes that the user has already authorized. */
    public static String[] getCommonScopesForAuthorization(final Context context, final String[] scopes,
            final List<RequestedScope> authorizedScopes) {
        final List<String> common = new ArrayList<String>();
        for (final String scope : scopes) {
            for (final RequestedScope authorized : authorizedScopes) {
                if (scope.equals(authorized.getScopeValue())) {
                    common.add(scope);
                    break;
                }
            }
        }
        return common.toArray(new String[common.size()]);
    }

    public static String getOAuth2Url(final Context context, final String packageName, final String clientId,
            final String[] scopes, final String requestId, final boolean callingStrategy,
            final boolean requestAccessToken, final Bundle params, final Bundle extras) throws MalformedURLException {
        throw new MalformedURLException(NOT_AUTHORIZED);
    }

    public static String getOAuth2ErrorUrl(final Context context) {
        return "about:blank";
    }

    public void doCodeForTokenExchange(final Context context, final String packageName, final Bundle result,
            final boolean isFirstParty, final String directedId, final TokenVendor tokenVendor,
            final AbstractAppIdentifier appIdentifier, final AuthorizationListener listener) {
        listener.onError(new AuthError(NOT_AUTHORIZED, AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED));
    }
}
