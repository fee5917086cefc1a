package com.amazon.retailsearch.android.ui;

/**
 * Callback for changes on result info bar based on scroll offsets.
 */
public interface ResultInfoBarScrolledListener {
    /**
     * Receives the horizontal offset as a float; no range is enforced here.
     */
    void onScrolled(float offsetX);
}
