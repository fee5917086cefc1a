package com.amazon.androidmotion.lifecycle;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs one animation of a view at a time, so that a new one (such as expanding after a half-done collapse) takes
 * over from where the running one has got to. Its time is cut to what is left: the part still to go when it goes
 * on ({@link #runAnimatorForRemaining}), the part already done when it goes back ({@link #runAnimatorForElapsed}).
 */
public class AnimatorManager {

    /** How far (0 to 1) the animated property has gone from its start to its end. */
    public interface ElapsedFractionCalculator {
        float getElapsedFraction(ValueAnimator animator);
    }

    private final List<ValueAnimator.AnimatorUpdateListener> mUpdateListeners =
            new ArrayList<ValueAnimator.AnimatorUpdateListener>();
    private final Map<ValueAnimator, Long> mFullDurations = new WeakHashMap<ValueAnimator, Long>();
    private ElapsedFractionCalculator mCalculator;
    private ValueAnimator mAnimator;

    public void setElapsedFractionCalculator(ElapsedFractionCalculator calculator) {
        mCalculator = calculator;
    }

    /** Listens to every animation that this manager runs. */
    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mUpdateListeners.add(listener);
    }

    /** Stops the running animation where it is. */
    public void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** Runs an animation towards the end, for the part of its time that is still to go. */
    public void runAnimatorForRemaining(ValueAnimator animator) {
        run(animator, 1f - elapsedFraction(animator));
    }

    /** Runs an animation back towards the start, for the part of its time that has gone. */
    public void runAnimatorForElapsed(ValueAnimator animator) {
        run(animator, elapsedFraction(animator));
    }

    private float elapsedFraction(ValueAnimator animator) {
        final float fraction;
        if (mCalculator != null) {
            fraction = mCalculator.getElapsedFraction(animator);
        } else {
            fraction = mAnimator != null ? mAnimator.getAnimatedFraction() : 0f;
        }
        return Math.max(0f, Math.min(1f, fraction));
    }

    private void run(ValueAnimator animator, float share) {
        cancelAnimator();
        Long fullDuration = mFullDurations.get(animator);
        if (fullDuration == null) {
            fullDuration = animator.getDuration();
            mFullDurations.put(animator, fullDuration);
        }
        animator.setDuration(Math.round(fullDuration * share));
        for (ValueAnimator.AnimatorUpdateListener listener : mUpdateListeners) {
            animator.removeUpdateListener(listener);
            animator.addUpdateListener(listener);
        }
        mAnimator = animator;
        animator.start();
    }
}
