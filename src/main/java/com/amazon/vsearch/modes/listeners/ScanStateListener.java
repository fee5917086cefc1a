/*
 * Told when scanning starts and when it stops, with no arguments.
 */
package com.amazon.vsearch.modes.listeners;

public interface ScanStateListener {

    void onStartScanning();

    void onStopScanning();
}
