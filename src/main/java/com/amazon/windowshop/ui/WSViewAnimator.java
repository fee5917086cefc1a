package com.amazon.windowshop.ui;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * The view animator of the tablet's stacked screens (checkout, your account, address forms): a pushed view fades in
 * over the one before it, and a popped one fades out.
 */
public class WSViewAnimator extends ViewAnimator {

    private static final long FADE_DURATION = 200L;

    public WSViewAnimator(Context context) {
        super(context);
        final Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(FADE_DURATION);
        final Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(FADE_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
