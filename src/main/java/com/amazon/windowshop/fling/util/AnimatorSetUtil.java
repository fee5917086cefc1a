package com.amazon.windowshop.fling.util;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Utility class for dealing with animators.
 */
public class AnimatorSetUtil {

    /**
     * Drives an AnimatorSet and its children to their end state, whether or not the set has begun
     * running. Children started here may fire their own start callbacks.
     */
    public static void endNestedAnimatorSets(AnimatorSet animatorSet) {
        // If this animatorSet was not previously started, we must start it first.
        // Otherwise calling end on the animatorSet has no effect.
        // Unfortunately, this doesn't fix the problem fully since calling start on
        // an animatorSet will also start it's children - even if invoking start on
        // them has no effect, theses animators have onAnimationStart callbacks that
        // will in turn start some objectAnimators that WILL actually start.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }

        // animatorSet.end may not work if the animatorSet hasn't actually started running. In such a case,
        // re-issue start and end. The problem is there is no real way to detect if the animatorSet has started
        // we are currently waiting on. Hence the need for this if-statement.
        if (!animatorSet.isRunning()) {
            // Brute force way to get all animators, likely cancels some objectAnimators that don't
            // get started - however it should minimize any ill effects it is having to fix the edge case above.
            animatorSet.cancel();

            // If asked to end an animation that has not yet started, align with animatorSet.end and go directly
            // to the end state where this is no longer running.
            for (Animator childAnimation : animatorSet.getChildAnimations()) {
                // Each child is started first so that end() moves it to its final value.
                childAnimation.start();
                childAnimation.end();
            }
        } else {
            // Ending an animatorSet that is running, proceed as normal.
            animatorSet.end();
        }
    }
}
