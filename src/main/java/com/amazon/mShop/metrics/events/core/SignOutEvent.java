/*
 * Reports a sign-out, with an empty sign-in id and no reason.
 */
package com.amazon.mShop.metrics.events.core;

public class SignOutEvent extends NexusSignInEventBase {
    public SignOutEvent() {
        super(SignInEventType.SIGNED_OUT, "");
    }
}
