/*
 * Trades a refresh token for sign-in cookies at the exchange endpoint. Within
 * AbstractTokenRequest.submit(), initializeHeaders adds Accept plus a Cookie header, and
 * initializePostParams adds the exchange fields. The answer is parsed as a CookieResponse.
 * setDomain has to be called before submit() for the domain to be posted and used as the fallback
 * domain of the returned cookies.
 */
package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.RefreshToken;

import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Exchanges the account's refresh token for its sign-in cookies of a domain. The cookies that the
 * web views hold already go along (a Cookie header), so the service can renew rather than replace
 * them.
 */
public class CookieRequest extends AbstractTokenRequest {
    private final RefreshToken mRefreshToken;
    /**
     * Must not be null. An empty list sends no Cookie header.
     */
    private final List<Cookie> mCookies;
    /**
     * While this stays null, no domain parameter is posted and CookieResponse has no fallback
     * domain.
     */
    private String mDomain;

    public CookieRequest(final RefreshToken refreshToken, final List<Cookie> cookies) {
        mRefreshToken = refreshToken;
        mCookies = cookies;
    }

    public void setDomain(final String domain) {
        mDomain = domain;
    }

    @Override
    public URL getUrl() throws AuthError {
        return pandaUrl(EXCHANGE_PATH);
    }

    @Override
    public void initializeHeaders() throws AuthError {
        super.initializeHeaders();
        if (!mCookies.isEmpty()) {
            final StringBuilder cookie = new StringBuilder();
            for (final Cookie c : mCookies) {
                // The separator goes only between pairs, so cookies a=1 and b=2 give "a=1; b=2".
                cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
            }
            headers.add(new BasicHeader("Cookie", cookie.toString()));
        }
    }

    @Override
    public void initializePostParams() {
        postParameters.add(new BasicNameValuePair("source_token_type", "refresh_token"));
        postParameters.add(new BasicNameValuePair("source_token", mRefreshToken.getToken()));
        postParameters.add(new BasicNameValuePair("requested_token_type", "auth_cookies"));
        // Without a domain the service picks which cookies to return.
        if (mDomain != null) {
            postParameters.add(new BasicNameValuePair("domain", mDomain));
        }
    }

    @Override
    protected TokenResponse generateTokenResponse(final HttpResponse response) {
        // The cookies are tagged with the refresh token's account.
        return new CookieResponse(response, mDomain, mRefreshToken.getDirectedId());
    }
}
