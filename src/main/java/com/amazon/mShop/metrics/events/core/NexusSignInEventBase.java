package com.amazon.mShop.metrics.events.core;

import com.amazon.mShop.metrics.events.MShopMLSAvroEventBase;

/**
 * An event of a step of signing in or out.
 */
public abstract class NexusSignInEventBase extends MShopMLSAvroEventBase {
    static final String SCHEMA_NAME = "SignIn";
    static final String EVENT_NAMESPACE = "mshop.growth.SignIn.1";

    protected NexusSignInEventBase(SignInEventType type, String signInId) {
        this(type, signInId, null);
    }

    /**
     * @param signInId where the sign-in was started
     * @param reason why it failed, or null
     */
    protected NexusSignInEventBase(SignInEventType type, String signInId, String reason) {
        super(SCHEMA_NAME, EVENT_NAMESPACE);
        final SignIn signIn = new SignIn();
        signIn.put(SignIn.SCHEMA$.getField("eventType").pos(), type.name());
        signIn.put(SignIn.SCHEMA$.getField("signInId").pos(), signInId);
        signIn.put(SignIn.SCHEMA$.getField("reason").pos(), reason);
        init(signIn);
    }
}
