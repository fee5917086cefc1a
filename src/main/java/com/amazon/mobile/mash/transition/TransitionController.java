package com.amazon.mobile.mash.transition;

/**
 * Controls the view that a transition animates while the transition runs.
 */
public interface TransitionController {
    /**
     * @return whether the view is ready to be animated
     */
    boolean isReady();
}
