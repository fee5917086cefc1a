// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.wholehomeaudio;

import com.amazon.alexamediaplayer.StateManager;

public class ClusterInfoExtractor {
    private final StateManager mStateManager;
    private final ClusterEnabledCommunicatorProvider mProvider;

    public ClusterInfoExtractor(StateManager stateManager, ClusterEnabledCommunicatorProvider provider) {
        mStateManager = stateManager;
        mProvider = provider;
    }
}
