package com.amazon.retailsearch.popup;

/**
 * Where a popup stands next to its anchor view.
 */
public enum Position {
    /** Below the anchor, left edges aligned. */
    BELOW_LEFT
}
