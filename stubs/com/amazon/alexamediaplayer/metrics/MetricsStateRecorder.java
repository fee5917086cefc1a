// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.metrics;

import com.amazon.alexamediaplayer.StateManager;

public final class MetricsStateRecorder {
    private MetricsStateRecorder() {
    }

    public static void addToStateManager(StateManager stateManager) {
        // the engine's state metrics are not here
    }
}
