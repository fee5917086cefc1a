package com.amazon.alexa.sdk.settings;

/**
 * This is handed to the Settings class with setProvider(AccessTokenProvider).
 * The implementor of this interface provides a mechanism for the SDK to access
 * an AVS Access Token.
 */
public interface AccessTokenProvider {

    /**
     * This method should return a valid access token
     */
    String getCurrentAccessToken();
}
