/*
 * Drives one overall progress value from 0 to 1 across consecutive intervals owned by a delegate.
 * Each interval takes a share of the range and receives its own value from 0 to 1. Besides the
 * mAtStart flag, the only state is the interval values the delegate holds. getFraction rebuilds
 * the overall position from those values, so a new animation starts from wherever the intervals
 * currently are. animateEnd and animateReset build a ValueAnimator from that position toward 1 or
 * 0 and hand it to an AnimatorManager, whose elapsed-fraction callback also uses getFraction.
 * reset and end jump to the limits at once.
 */
package com.amazon.windowshop.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.amazon.androidmotion.lifecycle.AnimatorManager;

public final class IntervalAnimator {
    /**
     * The default interpolator. setInterpolator replaces it, but only for animators built
     * afterwards, because getAnimator reads the field when it creates each animator.
     */
    private static final TimeInterpolator DEFAULT_INTERPOLATOR =
            new AccelerateDecelerateInterpolator();

    private final IntervalAnimatorDelegate mDelegate;
    private long mDuration;
    /**
     * Flipped when an animation starts, not when it finishes, so during an animation isAtEnd
     * already reports where it is heading.
     */
    private boolean mAtStart;
    private TimeInterpolator mInterpolator;
    private final AnimatorManager mManager;

    public IntervalAnimator(IntervalAnimatorDelegate delegate, long duration) {
        this.mAtStart = true;
        this.mInterpolator = IntervalAnimator.DEFAULT_INTERPOLATOR;
        this.mDelegate = delegate;
        this.mDuration = duration;
        this.mManager = new AnimatorManager();
        // The manager is asked to measure elapsed progress from the current interval values
        // through getFraction, not from its own clock.
        this
                .mManager
                .setElapsedFractionCalculator(new AnimatorManager.ElapsedFractionCalculator() {
                    @Override
                    public final float getElapsedFraction(ValueAnimator animator) {
                        return IntervalAnimator.this.getFraction();
                    }
                });
    }

    /**
     * Like the interpolator, the new duration applies only to animators created after this call.
     */
    public final void setDuration(long duration) {
        this.mDuration = duration;
    }

    public final void setInterpolator(TimeInterpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    public final void cancel() {
        this.mManager.cancelAnimator();
    }

    public final boolean isAtStart() {
        return this.mAtStart;
    }

    public final boolean isAtEnd() {
        return !this.mAtStart;
    }

    public final void reset() {
        // The running animator is cancelled before the values are written, so its update listener
        // cannot overwrite the zeros afterwards.
        this.mManager.cancelAnimator();
        this.mAtStart = true;
        this.setAllIntervals(0.0f);
    }

    public final void end() {
        this.mManager.cancelAnimator();
        this.mAtStart = false;
        this.setAllIntervals(1.0f);
    }

    public final void animateReset() {
        this.animateReset(0);
    }

    private void animateReset(long delayMs) {
        // This does nothing when already at the start; animateEnd likewise does nothing when
        // already at the end.
        if (!this.mAtStart) {
            final ValueAnimator animator = this.getAnimator(0.0f);
            animator.setStartDelay(0);
            this.mAtStart = true;
            this.mManager.runAnimatorForElapsed(animator);
        }
    }

    public final void animateEnd() {
        this.animateEnd(0);
    }

    private void animateEnd(long delayMs) {
        if (this.mAtStart) {
            final ValueAnimator animator = this.getAnimator(1.0f);
            animator.setStartDelay(0);
            this.mAtStart = false;
            this.mManager.runAnimatorForRemaining(animator);
        }
    }

    public final void animateToggle() {
        if (this.mAtStart) {
            this.animateEnd(0);
        } else {
            this.animateReset(0);
        }
    }

    private ValueAnimator getAnimator(float end) {
        // The animator starts at the current fraction, so reversing halfway through continues from
        // that point instead of jumping.
        final ValueAnimator animator = ValueAnimator.ofFloat(this.getFraction(), end);
        animator.setDuration(this.mDuration);
        animator.setInterpolator(this.mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                float currentIntervalEndValue = 0.0f;
                for (int i = 0; i < IntervalAnimator.this.mDelegate.getIntervalCount(); ++i) {
                    final float intervalShare = IntervalAnimator.this.mDelegate.getIntervalShare(i);
                    final float intervalStartValue = currentIntervalEndValue;
                    currentIntervalEndValue += intervalShare;
                    // Take shares 0.25 and 0.75 with value 0.5. Interval 0 ends at 0.25, which is
                    // below 0.5, so it gets 1. Interval 1 spans 0.25 to 1, so it gets
                    // (0.5-0.25)/0.75 = 0.333. A value exactly at an interval's end falls into the
                    // last branch and gives 1.
                    if (value > currentIntervalEndValue) {
                        IntervalAnimator.this.mDelegate.updateIntervalValue(i, 1.0f);
                    } else if (value < intervalStartValue) {
                        IntervalAnimator.this.mDelegate.updateIntervalValue(i, 0.0f);
                    } else {
                        final float fraction = (value - intervalStartValue) / intervalShare;
                        IntervalAnimator.this.mDelegate.updateIntervalValue(i, fraction);
                    }
                }
            }
        });
        return animator;
    }

    /**
     * Walks forward to the first interval that is not complete, or to the last interval, and
     * returns that interval's end minus its unfinished part. With shares 0.25 and 0.75 and values
     * 1 and 0.2, the result is 1 - 0.8*0.75 = 0.4, which maps back to 0.2 in the update listener.
     * With no intervals it returns 0. Earlier intervals are assumed to be complete.
     */
    public final float getFraction() {
        float fraction = 0.0f;
        float currentIntervalEndValue = 0.0f;
        for (int i = 0; i < this.mDelegate.getIntervalCount(); ++i) {
            final float currentIntervalValue = this.mDelegate.getIntervalValue(i);
            final float intervalShare = this.mDelegate.getIntervalShare(i);
            currentIntervalEndValue += intervalShare;
            if (currentIntervalValue < 1.0f || i == this.mDelegate.getIntervalCount() - 1) {
                final float remainingIntervalAmount = (1.0f - currentIntervalValue) * intervalShare;
                fraction = currentIntervalEndValue - remainingIntervalAmount;
                break;
            }
        }
        return fraction;
    }

    private void setAllIntervals(float value) {
        for (int i = 0; i < this.mDelegate.getIntervalCount(); ++i) {
            this.mDelegate.updateIntervalValue(i, value);
        }
    }

    public final void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        this.mManager.addUpdateListener(listener);
    }

    /**
     * Shares place each interval within the overall range; updateIntervalValue receives the
     * interval's own progress from 0 to 1.
     */
    public interface IntervalAnimatorDelegate {
        int getIntervalCount();

        float getIntervalShare(int p0);

        float getIntervalValue(int p0);

        void updateIntervalValue(int p0, float p1);
    }
}
