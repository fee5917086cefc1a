package com.amazon.mobile.mash.transition;

/**
 * A host that finishes, on its side, a transition started by another activity.
 */
public interface ContinueTransitionTarget {
    void continueTransitionAnimation(TransitionManager transitionManager, String url);
}
