/*
 * Immutable holder of one marketplace's visual search username, application, secret and server
 * URL, set once by the constructor and read through getters.
 */
package com.amazon.vsearch.config;

/**
 * The visual search account and server of one marketplace.
 */
public class SecretData {

    private final String username;
    private final String application;
    private final String secret;
    private final String serverURL;

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public SecretData(final String username, final String application, final String secret, final String serverURL) {
        this.username = username;
        this.application = application;
        this.secret = secret;
        this.serverURL = serverURL;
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

    public String getServerURL() {
        return serverURL;
    }
}
