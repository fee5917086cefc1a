/*
 * Told when the modes are reset, with no arguments.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModesStateListener {

    void onModesReset();
}
