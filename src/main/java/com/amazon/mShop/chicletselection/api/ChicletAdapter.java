package com.amazon.mShop.chicletselection.api;

/**
 * The adapter of a chiclet selection view.
 */
public interface ChicletAdapter {

    /** Shows at most that many chiclets. */
    void setMaxItemsToDisplay(int maxItemsToDisplay);
}
