package com.amazon.identity.auth.device.api;

/**
 * How {@link MAPAccountManager#registerAccount} registers an account without a sign-in page.
 */
public enum RegistrationType {
    /** With the single sign-on code of an account that is already signed in on the device. */
    WITH_SSO_CODE,
    /** As a delegated account of an account that is registered already. */
    REGISTER_DELEGATED_ACCOUNT
}
