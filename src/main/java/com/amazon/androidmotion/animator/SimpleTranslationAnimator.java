/*
 * Moves one or more views from their translation at construction time to the given translation,
 * for the full duration. It builds a TranslationAnimator and keeps only that animator's move to
 * its second point. Calls to setInterpolator and addListener must come before start to affect the
 * run.
 */
package com.amazon.androidmotion.animator;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One move of one or more views from where they are to the given translation.
 */
public class SimpleTranslationAnimator {

    private final ValueAnimator mAnimator;

    public SimpleTranslationAnimator(View view, int x, int y, long duration) {
        this(Collections.singletonList(view), x, y, duration);
    }

    public SimpleTranslationAnimator(final List<View> views, int x, int y, long duration) {
        final TranslationAnimator translation = new TranslationAnimator(views, 0, 0, x, y, duration);
        // The first point (0, 0) is unused here, because the animator starts from the lead view's
        // translation read now. Every view is then set to the lead view's path. No duration cut is
        // applied, so the move always takes the full duration.
        mAnimator = translation.getSecondAnimator();
        mAnimator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void addListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }

    public void start() {
        mAnimator.start();
    }

    public ValueAnimator getAnimator() {
        return mAnimator;
    }
}
