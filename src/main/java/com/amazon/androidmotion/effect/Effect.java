package com.amazon.androidmotion.effect;

import android.animation.TimeInterpolator;

/**
 * Something that changes with a fraction (0 to 1), e.g. a view's scale or alpha. An {@link EffectManager} drives it
 * from an animator.
 */
public interface Effect {

    /** Shapes the fraction before {@link #update} receives it. */
    TimeInterpolator getInterpolator();

    /** Brings the effect to the given fraction. */
    void update(float animatedFraction);

    /** The raw fraction of the effect while the given animator runs. */
    float getFraction(android.animation.ValueAnimator animator);
}
