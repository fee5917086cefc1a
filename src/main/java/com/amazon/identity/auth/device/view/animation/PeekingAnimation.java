package com.amazon.identity.auth.device.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) progress bar animation: slides the view in
 * from above when shown, and back out when hidden.
 */
public class PeekingAnimation extends Animation {
    private final View mView;
    private final boolean mShow;

    public PeekingAnimation(final View view, final boolean show) {
        mView = view;
        mShow = show;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final float hidden = mShow ? 1f - interpolatedTime : interpolatedTime;
        t.getMatrix().setTranslate(0, -hidden * mView.getHeight());
    }

    public void clear() {
        mView.clearAnimation();
    }
}
