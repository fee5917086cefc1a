package com.amazon.vsearch.modes.results.reactnative;

/**
 * Told about the events of the style snap React Native page.
 */
public interface SsnapUpdateListener {

    void updateCart(int quantity);

    void canPullDown();

    void saveWishList();
}
