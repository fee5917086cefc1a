package com.amazon.identity.auth.device.api;

/**
 * How a request is authenticated for an account.
 */
public enum AuthenticationType {
    /** A bearer OAuth access token of the account. */
    OAuth
}
