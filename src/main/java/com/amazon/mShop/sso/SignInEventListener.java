package com.amazon.mShop.sso;

/**
 * Registered under the sign-in events extension point: hears how sign-ins go.
 */
public interface SignInEventListener {

    void onSignInSkipped();

    void onSignInCancelled(SSOSource source);

    void onSignInInitiated(SSOSource source);

    void onSignInFailed(String reason, SSOSource source);

    void onSignInSuccessfullyCompleted(SSOSource source);
}
