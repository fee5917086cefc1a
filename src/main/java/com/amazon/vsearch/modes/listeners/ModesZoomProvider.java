/*
 * Told when a zoom gesture begins and when it ends.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModesZoomProvider {

    void onZoomBegin();

    void onZoomEnd();
}
