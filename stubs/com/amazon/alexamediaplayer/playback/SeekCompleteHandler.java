// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;

public class SeekCompleteHandler implements SeekCompleteListener {
    private final StateManager mStateManager;
    private final IAudioPlayerCommunicator mCommunicator;

    public SeekCompleteHandler(StateManager stateManager, IAudioPlayerCommunicator communicator) {
        mStateManager = stateManager;
        mCommunicator = communicator;
    }

    @Override
    public void onSeekComplete() {
    }
}
