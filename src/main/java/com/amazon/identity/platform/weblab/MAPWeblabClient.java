package com.amazon.identity.platform.weblab;

/**
 * The weblab client that the app hands to the sign-in platform (MAP), so that the platform's
 * experiments are answered by the app's own weblab client.
 */
public interface MAPWeblabClient {
}
