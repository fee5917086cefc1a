package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.Token;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Revokes the authorization a token stands for (a refresh token: the device's sign-in), so that
 * the service no longer exchanges it.
 */
public class RevokeAuthorizationRequest extends AbstractTokenRequest {
    static final String REVOKE_PATH = "/auth/o2/revoke";
    private final Token mToken;

    public RevokeAuthorizationRequest(final Token token) {
        mToken = token;
    }

    @Override
    public URL getUrl() throws AuthError {
        return pandaUrl(REVOKE_PATH);
    }

    @Override
    public void initializePostParams() {
        postParameters.add(new BasicNameValuePair("token", mToken.toString()));
    }

    @Override
    protected TokenResponse generateTokenResponse(final HttpResponse response) {
        return new TokenResponse(response);
    }
}
