package com.amazon.identity.auth.device.api;

/**
 * Which sign-in page {@link MAPAccountManager#registerAccountWithUI} opens.
 */
public enum SigninOption {
    WebviewSignin,
    WebviewCreateAccount,
    WebviewConfirmCredentials
}
