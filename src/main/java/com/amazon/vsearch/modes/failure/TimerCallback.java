package com.amazon.vsearch.modes.failure;

/**
 * Hears when the failure timer starts over.
 */
public interface TimerCallback {

    void onTimerRestarted();
}
