package com.amazon.androidmotion.animator;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.amazon.androidmotion.effect.EffectManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Moves one or more views between two translations, the first point and the second point. Each move starts from where
 * the views are, so a move that takes over from a half-done one goes on smoothly; its time can be cut to the share of
 * the way that is left.
 */
public class TranslationAnimator {

    private static final long DEFAULT_DURATION = 300;

    private final List<View> mViews;
    private int mFirstX;
    private int mFirstY;
    private int mSecondX;
    private int mSecondY;
    private final long mDuration;
    private TimeInterpolator mInterpolator;
    private final List<EffectManager> mEffects = new ArrayList<EffectManager>();
    private ValueAnimator mFirstAnimator;
    private ValueAnimator mSecondAnimator;
    private ValueAnimator mRunning;
    private boolean mAtFirst;

    /** Moves the view from where it is now (the first point) to the given translation (the second point). */
    public TranslationAnimator(View view, int x, int y, long duration) {
        this(Collections.singletonList(view), Math.round(view.getTranslationX()), Math.round(view.getTranslationY()),
                x, y, duration);
    }

    public TranslationAnimator(View view, int firstX, int firstY, int secondX, int secondY) {
        this(Collections.singletonList(view), firstX, firstY, secondX, secondY, DEFAULT_DURATION);
    }

    public TranslationAnimator(View view, int firstX, int firstY, int secondX, int secondY, long duration) {
        this(Collections.singletonList(view), firstX, firstY, secondX, secondY, duration);
    }

    public TranslationAnimator(List<View> views, int firstX, int firstY, int secondX, int secondY) {
        this(views, firstX, firstY, secondX, secondY, DEFAULT_DURATION);
    }

    public TranslationAnimator(List<View> views, int firstX, int firstY, int secondX, int secondY, long duration) {
        mViews = new ArrayList<View>(views);
        mFirstX = firstX;
        mFirstY = firstY;
        mSecondX = secondX;
        mSecondY = secondY;
        mDuration = duration;
        mAtFirst = Math.round(mViews.get(0).getTranslationX()) == firstX
                && Math.round(mViews.get(0).getTranslationY()) == firstY;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** The effect follows every move that this animator makes. */
    public void addEffect(EffectManager effect) {
        mEffects.add(effect);
    }

    public void setFirst(int x, int y) {
        mFirstX = x;
        mFirstY = y;
    }

    public void setSecond(int x, int y) {
        mSecondX = x;
        mSecondY = y;
    }

    public int getFirstX() {
        return mFirstX;
    }

    public int getFirstY() {
        return mFirstY;
    }

    public int getSecondX() {
        return mSecondX;
    }

    public int getSecondY() {
        return mSecondY;
    }

    public void moveToFirst() {
        moveTo(mFirstX, mFirstY);
        mAtFirst = true;
    }

    public void moveToSecond() {
        moveTo(mSecondX, mSecondY);
        mAtFirst = false;
    }

    /**
     * Whether the last move that this animator made or started went to the first point. Other code may shift the
     * same views (the fling tray's slide off a page moves the tray that its vertical hider shows), which moves them
     * off neither point.
     */
    public boolean isAtFirst() {
        return mAtFirst;
    }

    /** A new animator from the current translation to the first point. */
    public ValueAnimator getFirstAnimator() {
        return createAnimator(mFirstX, mFirstY);
    }

    /** A new animator from the current translation to the second point. */
    public ValueAnimator getSecondAnimator() {
        return createAnimator(mSecondX, mSecondY);
    }

    public void setFirstAnimator(ValueAnimator animator) {
        mFirstAnimator = animator;
    }

    public void setSecondAnimator(ValueAnimator animator) {
        mSecondAnimator = animator;
    }

    /** Runs the animator towards the first point, stopping the move that is running. */
    public void runFirstAnimator(ValueAnimator animator) {
        mFirstAnimator = animator;
        mAtFirst = true;
        run(animator);
    }

    public void runSecondAnimator(ValueAnimator animator) {
        mSecondAnimator = animator;
        mAtFirst = false;
        run(animator);
    }

    public void animateToFirst() {
        runFirstAnimator(reduceDurationByElapsed(getFirstAnimator()));
    }

    public void animateToSecond() {
        runSecondAnimator(reduceDurationByRemaining(getSecondAnimator()));
    }

    /** Delays the move to the second point. */
    public void animateToSecond(long delay) {
        final ValueAnimator animator = reduceDurationByRemaining(getSecondAnimator());
        animator.setStartDelay(delay);
        runSecondAnimator(animator);
    }

    /** Cuts the time of a move to the second point to the share of the way that is still to go. */
    public ValueAnimator reduceDurationByRemaining(ValueAnimator animator) {
        animator.setDuration(Math.round(mDuration * share(mSecondX, mSecondY)));
        return animator;
    }

    /** Cuts the time of a move back to the first point to the share of the way that has been gone. */
    public ValueAnimator reduceDurationByElapsed(ValueAnimator animator) {
        animator.setDuration(Math.round(mDuration * share(mFirstX, mFirstY)));
        return animator;
    }

    private float share(int toX, int toY) {
        final double whole = Math.hypot(mSecondX - mFirstX, mSecondY - mFirstY);
        if (whole == 0) {
            return 0f;
        }
        final View view = mViews.get(0);
        final double left = Math.hypot(toX - view.getTranslationX(), toY - view.getTranslationY());
        return (float) Math.min(1.0, left / whole);
    }

    private void run(ValueAnimator animator) {
        if (mRunning != null && mRunning != animator) {
            mRunning.cancel();
        }
        mRunning = animator;
        animator.start();
    }

    private void moveTo(int x, int y) {
        if (mRunning != null) {
            mRunning.cancel();
            mRunning = null;
        }
        for (View view : mViews) {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }
    }

    private ValueAnimator createAnimator(final int toX, final int toY) {
        final View lead = mViews.get(0);
        final float fromX = lead.getTranslationX();
        final float fromY = lead.getTranslationY();
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float fraction = (Float) valueAnimator.getAnimatedValue();
                for (View view : mViews) {
                    view.setTranslationX(fromX + (toX - fromX) * fraction);
                    view.setTranslationY(fromY + (toY - fromY) * fraction);
                }
            }
        });
        for (EffectManager effect : mEffects) {
            effect.setAnimator(animator);
        }
        return animator;
    }
}
