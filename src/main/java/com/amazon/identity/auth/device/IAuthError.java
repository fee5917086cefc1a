package com.amazon.identity.auth.device;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) AIDL error type that IAuthorizationListener
 * hands on; the listener wrapper reads it as an AuthError.
 */
public interface IAuthError {
}
