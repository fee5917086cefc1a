/*
 * A sign-in event of type FAILED that also carries a failure reason.
 */
package com.amazon.mShop.metrics.events.core;

public class SignInFailedEvent extends NexusSignInEventBase {
    public SignInFailedEvent(String reason, String signInId) {
        super(SignInEventType.FAILED, signInId, reason);
    }
}
