package com.a9.mobile.api.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The visual search client account: user name, application and secret. Requests carry the user
 * name, the application, a timestamp and an auth token, which signs the timestamp with the secret,
 * so that the secret itself never goes over the wire.
 */
public class ClientAccountInfo {

    private static final String HMAC_ALGORITHM = "HmacSHA256";

    private final String username;
    private final String application;
    private final String secret;

    public ClientAccountInfo(final String username, final String application, final String secret) {
        this.username = username;
        this.application = application;
        this.secret = secret;
    }

    public String getUsername() {
        return username;
    }

    public String getApplication() {
        return application;
    }

    public String getSecret() {
        return secret;
    }

    public static String getTimestampInEpochSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * The HMAC of user name, application and timestamp under the secret, in lower-case hex.
     */
    public String getAuthtoken(final String timestamp) {
        try {
            final Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_ALGORITHM));
            final byte[] digest = mac.doFinal((username + application + timestamp).getBytes(StandardCharsets.UTF_8));
            final StringBuilder token = new StringBuilder();
            for (final byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            // An empty secret (no account configured) cannot key the MAC: the request goes unsigned.
            return "";
        }
    }
}
