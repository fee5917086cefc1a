package com.amazon.mShop.rendering.api;

/**
 * A UI that can go back to its initial state.
 */
public interface ResettableUi {
    void reset();
}
