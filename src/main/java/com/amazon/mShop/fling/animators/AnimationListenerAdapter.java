package com.amazon.mShop.fling.animators;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} with empty callbacks, for listeners that need only some of them.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
