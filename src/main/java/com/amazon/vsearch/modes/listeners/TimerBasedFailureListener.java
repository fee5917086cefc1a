package com.amazon.vsearch.modes.listeners;

/**
 * Shows the failure a search that found nothing in time ends in.
 */
public interface TimerBasedFailureListener {

    void showTimerBasedFailure();
}
