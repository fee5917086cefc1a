package com.amazon.identity.auth.device.dcp;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.endpoint.TokenResponse;
import com.amazon.identity.auth.device.token.AccessToken;
import com.amazon.identity.auth.device.token.RefreshToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the device sign-on exchange: "refresh_token", "access_token" and the access
 * token's lifetime "expires_in" in seconds, for the device's account.
 */
public class DMSExchangeTokenResponse extends TokenResponse {
    private final String mDirectedId;
    private RefreshToken mRefreshToken;
    private AccessToken mAccessToken;

    public DMSExchangeTokenResponse(final org.apache.http.HttpResponse response, final String directedId) {
        super(response);
        mDirectedId = directedId;
    }

    @Override
    protected void parseTokens(final JSONObject json) throws JSONException, AuthError {
        final Map<String, String> refresh = new HashMap<String, String>();
        refresh.put("token", json.getString("refresh_token"));
        refresh.put("directedId", mDirectedId);
        mRefreshToken = new RefreshToken(refresh);
        final long expiresAt = System.currentTimeMillis() + json.getLong("expires_in") * 1000L;
        mAccessToken = new AccessToken(json.getString("access_token"), mDirectedId, expiresAt);
    }

    /** Null until parse() has run. */
    public RefreshToken getRefreshToken() {
        return mRefreshToken;
    }

    /** Null until parse() has run. */
    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
