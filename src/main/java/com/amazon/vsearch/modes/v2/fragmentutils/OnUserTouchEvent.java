/*
 * A single no-argument callback, onUserTouch, for implementers to receive.
 */
package com.amazon.vsearch.modes.v2.fragmentutils;

public interface OnUserTouchEvent {

    void onUserTouch();
}
