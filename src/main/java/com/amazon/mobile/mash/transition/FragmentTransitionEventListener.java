package com.amazon.mobile.mash.transition;

/**
 * A fragment told when a transition that it takes part in starts.
 */
public interface FragmentTransitionEventListener {
    void onTransitionStart(TransitionManager transitionManager);
}
