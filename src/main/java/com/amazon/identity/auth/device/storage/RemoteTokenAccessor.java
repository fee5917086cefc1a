/*
 * Fetches tokens over the network from a single refresh token that the accessor holds. An access
 * token is made by building a request from that refresh token, submitting it and parsing the
 * response. A refresh token is returned straight from the held one. Clearing auth tokens submits a
 * revoke request for the held token. Cookie clearing and token storage do nothing here.
 */
package com.amazon.identity.auth.device.storage;

import android.util.Log;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.endpoint.AccessTokenRequestFactory;
import com.amazon.identity.auth.device.endpoint.AccessTokenResponse;
import com.amazon.identity.auth.device.endpoint.RevokeAuthorizationRequest;
import com.amazon.identity.auth.device.endpoint.TokenResponse;
import com.amazon.identity.auth.device.token.APTokenRequest;
import com.amazon.identity.auth.device.token.AbstractTokenAccessor;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.Token;

public class RemoteTokenAccessor extends AbstractTokenAccessor {
    private static final String LOG_TAG = RemoteTokenAccessor.class.getName();
    /**
     * The refresh token that every access-token request and the revoke request are built from.
     */
    private final Token sourceToken;

    public RemoteTokenAccessor(String tokenName, RefreshToken refreshToken) {
        // The tokenName argument is not kept, so the token name is given again to each getToken
        // call.
        this.sourceToken = refreshToken;
    }

    @Override
    public Token getToken(String tokenName, String directedId, AccountManagerConstants.GetTokenParams.TOKEN_TYPE tokenType) throws AuthError {
        // Passes -1 as the socket timeout and hands it unchanged to the request's
        // setSocketTimeout.
        return getToken(tokenName, directedId, tokenType, -1);
    }

    public Token getToken(String tokenName, String directedId, AccountManagerConstants.GetTokenParams.TOKEN_TYPE tokenType, int socketTimeout) throws AuthError {
        // Token names match regardless of case, so "COM.AMAZON.IDENTITY.TOKEN.ACCESSTOKEN" also
        // takes this branch.
        if ("com.amazon.identity.token.accessToken".equalsIgnoreCase(tokenName)) {
            APTokenRequest accessTokenRequest = AccessTokenRequestFactory.getAccessTokenRequest((RefreshToken) this.sourceToken, directedId, tokenType);
            accessTokenRequest.setSocketTimeout(socketTimeout);
            AccessTokenResponse accessTokenResponse = (AccessTokenResponse) accessTokenRequest.submit();
            // The response is parsed before getAccessToken is read from it.
            accessTokenResponse.parse();
            return accessTokenResponse.getAccessToken();
        } else if ("com.amazon.identity.token.refreshToken".equalsIgnoreCase(tokenName)) {
            // No network call is made; the caller gets the same refresh token object the accessor
            // was built with.
            return this.sourceToken;
        } else {
            // Any other name, including null, fails as a bad parameter.
            throw new AuthError("Unknown TokenName", null, AuthError.ERROR_TYPE.ERROR_BAD_PARAM);
        }
    }

    @Override
    public boolean clearAuthTokens() throws AuthError {
        try {
            TokenResponse revokeResponse = new RevokeAuthorizationRequest(this.sourceToken).submit();
            revokeResponse.parse();
            return true;
        } catch (AuthError e) {
            Log.d(LOG_TAG, "Revoke authorization failed : " + e.getMessage());
            // The error is logged and then rethrown, so a failed revoke never returns false.
            throw e;
        }
    }

    @Override
    public boolean clearCookies(String directedId, String domain) throws AuthError {
        // Reports success without doing anything.
        return true;
    }

    @Override
    public void storeToken(Token token) throws AuthError {
    }
}
