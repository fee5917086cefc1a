/*
 * Reports that a sign-in was started, identified by signInId.
 */
package com.amazon.mShop.metrics.events.core;

public class SignInInitiatedEvent extends NexusSignInEventBase {
    public SignInInitiatedEvent(String signInId) {
        super(SignInEventType.INITIATED, signInId);
    }
}
