package com.amazon.vsearch.modes.ui;

/**
 * A mode fragment that holds its own pages and can be sent to a deep-linked page or back to its
 * first one.
 */
public interface FragmentContainerInterface {

    void handleDeeplink();

    void resetStateToDefault();
}
