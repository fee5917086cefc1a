package com.amazon.identity.auth.device.api;

/**
 * Names of the tokens that {@link TokenManagement} hands out.
 */
public final class TokenKeys {
    /** The account's OAuth access token, the same for every package of the app. */
    static final String OAUTH_ACCESS_TOKEN = "com.amazon.dcp.sso.token.oauth.amazon.access_token";

    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(final String packageName) {
        return OAUTH_ACCESS_TOKEN;
    }
}
