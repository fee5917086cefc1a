package com.amazon.mobile.mash.transition;

/**
 * Controller of a view that already exists, so it is always ready.
 */
public class SimpleTransitionController implements TransitionController {
    @Override
    public boolean isReady() {
        return true;
    }
}
