/*
 * Asks the implementer to center the current mode label.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModeLabelScrollListener {

    void centerModeLabel();
}
