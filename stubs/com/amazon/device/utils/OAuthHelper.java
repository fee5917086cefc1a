/*
 * Stand-in for the device utilities library (com.amazon.device.utils), which no package registry
 * serves: the token source that the crash report upload takes.
 */
package com.amazon.device.utils;

/**
 * Gives an upload the OAuth token of the signed-in customer.
 */
public interface OAuthHelper {
    String getAccessToken() throws Exception;
}
