package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AccountManagerConstants.GetTokenParams.TOKEN_TYPE;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.APTokenRequest;
import com.amazon.identity.auth.device.token.RefreshToken;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the refresh-for-access exchange: the OAuth 2 refresh_token grant at the token endpoint.
 * A delegated access token is asked for on behalf of the given account.
 */
public final class AccessTokenRequestFactory {
    /**
     * This is the OAuth 2 token endpoint, which differs from EXCHANGE_PATH ("/auth/token").
     */
    static final String TOKEN_PATH = "/auth/o2/token";

    private AccessTokenRequestFactory() {
    }

    public static APTokenRequest getAccessTokenRequest(final RefreshToken refreshToken, final String directedId,
                                                       final TOKEN_TYPE tokenType) {
        // Each call creates a fresh request, because headers and parameters accumulate in its
        // lists.
        return new AbstractTokenRequest() {
            @Override
            public URL getUrl() throws AuthError {
                return pandaUrl(TOKEN_PATH);
            }

            @Override
            public void initializePostParams() {
                postParameters.add(new BasicNameValuePair("grant_type", "refresh_token"));
                postParameters.add(new BasicNameValuePair("refresh_token", refreshToken.getToken()));
                // Only delegated requests name an account; other types post no directedId.
                if (tokenType == TOKEN_TYPE.DELEGATED_ACCESS_TOKEN) {
                    postParameters.add(new BasicNameValuePair("directedId", directedId));
                }
            }

            @Override
            protected TokenResponse generateTokenResponse(final HttpResponse response) {
                // A null directedId falls back to the refresh token's own account. For example, a
                // refresh token of account X with directedId null yields an AccessToken tagged X.
                return new AccessTokenResponse(response,
                        directedId != null ? directedId : refreshToken.getDirectedId());
            }
        };
    }
}
