package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.token.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a refresh-for-access exchange: "access_token" and its lifetime "expires_in" in
 * seconds, for the account the request named.
 */
public class AccessTokenResponse extends TokenResponse {
    private final String mDirectedId;
    private AccessToken mAccessToken;

    public AccessTokenResponse(final org.apache.http.HttpResponse response, final String directedId) {
        super(response);
        mDirectedId = directedId;
    }

    @Override
    protected void parseTokens(final JSONObject json) throws JSONException {
        final long expiresAt = System.currentTimeMillis() + json.getLong("expires_in") * 1000L;
        mAccessToken = new AccessToken(json.getString("access_token"), mDirectedId, expiresAt);
    }

    /** Null until parse() has run. */
    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
