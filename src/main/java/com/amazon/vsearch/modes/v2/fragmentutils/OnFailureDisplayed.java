/*
 * A single no-argument callback, onFailureDialogDisplayed, for implementers to receive.
 */
package com.amazon.vsearch.modes.v2.fragmentutils;

public interface OnFailureDisplayed {

    void onFailureDialogDisplayed();
}
