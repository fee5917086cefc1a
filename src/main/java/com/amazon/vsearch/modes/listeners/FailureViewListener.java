/*
 * Told when the failure view opens and when it closes.
 */
package com.amazon.vsearch.modes.listeners;

public interface FailureViewListener {

    void onFailureViewOpen();

    void onFailureViewClose();
}
