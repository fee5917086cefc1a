package com.amazon.mobile.mash.transition;

/**
 * An activity told when a transition that it takes part in starts.
 */
public interface ActivityTransitionEventListener {
    void onTransitionStart(TransitionManager transitionManager);
}
