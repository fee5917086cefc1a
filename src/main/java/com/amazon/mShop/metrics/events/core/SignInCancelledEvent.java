/*
 * Reports that the user cancelled the sign-in identified by signInId.
 */
package com.amazon.mShop.metrics.events.core;

public class SignInCancelledEvent extends NexusSignInEventBase {
    public SignInCancelledEvent(String signInId) {
        super(SignInEventType.CANCELLED, signInId);
    }
}
