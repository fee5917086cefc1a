package com.amazon.androidmotion.lifecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the animators that are running, so that they can all be ended at once (e.g. when the screen pauses).
 * An animator leaves the tracker when it ends.
 */
public class AnimatorTracker {

    private final List<Animator> mAnimators = new ArrayList<Animator>();

    private final AnimatorListenerAdapter mRemover = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animation.removeListener(this);
            mAnimators.remove(animation);
        }
    };

    public void add(Animator animator) {
        if (animator != null && !mAnimators.contains(animator)) {
            mAnimators.add(animator);
            animator.addListener(mRemover);
        }
    }

    /** Ends every tracked animator, which leaves its views in their final state. */
    public void endAll() {
        for (Animator animator : new ArrayList<Animator>(mAnimators)) {
            animator.end();
        }
        mAnimators.clear();
    }
}
