/*
 * Told when the user switches mode and when the default mode starts.
 */
package com.amazon.vsearch.modes.listeners;

import com.amazon.vsearch.modes.Mode;

public interface ModeSwitchedListener {

    void onModeSwitch(Mode mode);

    void startDefaultMode(Mode defaultMode);
}
