/*
 * Reports a skipped sign-in, sent with an empty sign-in id.
 */
package com.amazon.mShop.metrics.events.core;

public class SignInSkippedEvent extends NexusSignInEventBase {
    public SignInSkippedEvent() {
        super(SignInEventType.SKIPPED, "");
    }
}
