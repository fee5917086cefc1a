package com.amazon.vsearch.modes.util.fragmentsutils;

/**
 * A mode fragment that handles the back key itself.
 */
public interface OnBackPressed {

    void onBackPressed();
}
