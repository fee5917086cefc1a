package com.amazon.mobile.mash.transition;

/**
 * Creates the transition of a type that a navigation host supports.
 */
public interface TransitionFactory {
    Transition newInstance(TransitionType type);
}
