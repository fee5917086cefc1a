package com.amazon.identity.auth.device.api.authorization;

/**
 * The sign-in region of an authorization request: North America, Europe or the Far East.
 */
public enum Region {
    NA,
    EU,
    FE
}
