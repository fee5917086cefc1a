/*
 * Stand-in for the device's "sip flow" gesture kit (com.amazon.sipflow), which no registry serves: the answer a view
 * gives to a pull: whether content was taken, and from where.
 */
package com.amazon.sipflow;

import android.graphics.Rect;

public final class SipFlowResult {

    public final boolean mAccepted;
    public final boolean mAnimate;
    public final boolean mTextOnly;
    public final Rect mBounds;

    public SipFlowResult(boolean accepted, boolean animate, boolean textOnly) {
        mAccepted = accepted;
        mAnimate = animate;
        mTextOnly = textOnly;
        mBounds = null;
    }

    public SipFlowResult(boolean accepted, Rect bounds) {
        mAccepted = accepted;
        mAnimate = true;
        mTextOnly = false;
        mBounds = bounds == null ? null : new Rect(bounds);
    }
}
