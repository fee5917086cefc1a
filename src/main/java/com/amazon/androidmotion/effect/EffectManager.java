package com.amazon.androidmotion.effect;

import android.animation.ValueAnimator;

/**
 * Drives an {@link Effect} from an animator: on each frame of the animator the effect is brought to its fraction,
 * shaped by the effect's interpolator. One animator at a time: setting another one detaches the old one.
 */
public class EffectManager implements ValueAnimator.AnimatorUpdateListener {

    private final Effect mEffect;
    private ValueAnimator mAnimator;

    public EffectManager(Effect effect) {
        mEffect = effect;
    }

    public void setAnimator(ValueAnimator animator) {
        if (mAnimator != null) {
            mAnimator.removeUpdateListener(this);
        }
        mAnimator = animator;
        if (animator != null) {
            animator.addUpdateListener(this);
        }
    }

    public ValueAnimator getAnimator() {
        return mAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = mEffect.getFraction(animation);
        mEffect.update(mEffect.getInterpolator() != null
                ? mEffect.getInterpolator().getInterpolation(fraction) : fraction);
    }
}
