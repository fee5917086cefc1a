package com.amazon.windowshop.sipflow;

import android.view.View;

import com.amazon.sipflow.SipFlowHandler;

/**
 * Stubs out the basic functionality of a SipFlowHandler.  Provides the necessary pieces for
 * responding to an onSipFlow action.
 */
public abstract class SimpleSipFlowHandler implements SipFlowHandler {

    protected int mSessionId;

    @Override
    public void cancelSipFlow(final View view, final int sessionID) {
    }

    @Override
    public void onSipFlow(final View view, final float x, final float y, final int sessionId) {
        // Subclasses call super first so mSessionId holds the current session before they send a
        // result.
        mSessionId = sessionId;
    }

    @Override
    public void onAnimationComplete(final View view, final int sessionId) {
    }
}
