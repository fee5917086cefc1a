/*
 * Resolves the SipFlowIntegrator implementation through ImplementationFactory, so the static
 * mContext must be assigned before any getIntegrator call.
 */
package com.amazon.windowshop.sipflow;

import android.content.Context;

import com.amazon.windowshop.implementationprovider.ImplementationFactory;

public final class SipFlowIntegration {

    public static Context mContext;

    public static SipFlowIntegrator getIntegrator() {
        ImplementationFactory factory = ImplementationFactory.getFactory(mContext);
        return factory.getInstance(SipFlowIntegrator.class);
    }
}
