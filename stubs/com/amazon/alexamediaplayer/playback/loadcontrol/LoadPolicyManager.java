// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.loadcontrol;

import com.amazon.alexamediaplayer.StateManager;

public class LoadPolicyManager {
    private final StateManager mStateManager;

    public LoadPolicyManager(StateManager stateManager) {
        mStateManager = stateManager;
    }
}
