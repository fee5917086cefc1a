/*
 * Parses a sign-in return URL once, in the constructor, into immutable fields, then builds token
 * objects from them on each getter call. A cancel mode or a non-numeric lifetime fails
 * construction with a server-response AuthError, so any instance holds either a parsed lifetime or
 * none. getAccessToken turns that relative lifetime into an absolute expiry at call time, so two
 * calls can give different expiries. getRefreshToken packs the value and account into a map under
 * the same key names that AbstractToken's map constructor reads.
 */
package com.amazon.identity.auth.device.endpoint;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.AccessToken;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in page's answer, read from the return-to URL it navigates to: the account
 * (openid.identity ends with the directed id), the scope and the token for that scope.
 */
public class OpenIdResponse {
    private final String mDirectedId;
    private final String mScope;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final Long mExpiresInSeconds;
    private final boolean mNewAccount;

    public OpenIdResponse(final String url) throws AuthError {
        final Uri uri = Uri.parse(url);
        // Checked before anything else so that a cancelled page never yields a partly filled
        // response; only the exact value "cancel" counts.
        if ("cancel".equals(uri.getQueryParameter("openid.mode"))) {
            throw new AuthError("Sign-in was cancelled on the page", AuthError.ERROR_TYPE.ERROR_SERVER_REPSONSE);
        }
        final String identity = uri.getQueryParameter("openid.identity");
        // Only the last path segment of the identity URL is kept, so ".../id/abc" gives "abc"; a
        // missing or empty parameter leaves the directed id null.
        mDirectedId = TextUtils.isEmpty(identity) ? null : Uri.parse(identity).getLastPathSegment();
        mScope = uri.getQueryParameter("openid.oa2.scope");
        mAccessToken = uri.getQueryParameter("openid.oa2.access_token");
        mRefreshToken = uri.getQueryParameter("openid.oa2.refresh_token");
        try {
            final String expiresIn = uri.getQueryParameter("openid.oa2.expires_in");
            // Kept as seconds relative to now, so "3600" becomes 3600; an absent or empty value
            // stays null, which getAccessToken turns into a token without expiry.
            mExpiresInSeconds = TextUtils.isEmpty(expiresIn) ? null : Long.valueOf(expiresIn);
        } catch (final NumberFormatException e) {
            throw new AuthError("Bad token lifetime in sign-in response", e, AuthError.ERROR_TYPE.ERROR_SERVER_REPSONSE);
        }
        // "true" in any letter case marks a new account; an absent parameter or any other value
        // gives false.
        mNewAccount = "true".equalsIgnoreCase(uri.getQueryParameter("openid.pape.new_account"));
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    public String getScope() {
        return mScope;
    }

    public boolean isNewAccount() {
        return mNewAccount;
    }

    /** The access token, expiring after the lifetime given (never without one); null when the page sent none. */
    public Token getAccessToken() {
        if (TextUtils.isEmpty(mAccessToken)) {
            return null;
        }
        // For 3600 seconds the expiry is the current time plus 3,600,000 ms; 0 is the value that
        // AbstractToken.hasExpired treats as never expiring.
        final long expiresAt = mExpiresInSeconds != null ? System.currentTimeMillis() + mExpiresInSeconds * 1000L : 0L;
        return new AccessToken(mAccessToken, mDirectedId, expiresAt);
    }

    /** The refresh token; null when the page sent none. */
    public Token getRefreshToken() throws AuthError {
        if (TextUtils.isEmpty(mRefreshToken)) {
            return null;
        }
        final Map<String, String> data = new HashMap<String, String>();
        // The directed id may be null here when the page sent no identity.
        data.put("token", mRefreshToken);
        data.put("directedId", mDirectedId);
        return new RefreshToken(data);
    }
}
