// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.metadata.Metadata;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;

import java.util.Set;

public class AlexaMetadataEventHandler implements MetadataEncounteredCallback {
    private final IAudioPlayerCommunicator mCommunicator;
    private final StateManager mStateManager;
    private final PlayerInfoFetcher mPlayerInfoFetcher;
    private final boolean mFetchPlayerInfoOnMetadata;

    public AlexaMetadataEventHandler(IAudioPlayerCommunicator communicator, StateManager stateManager,
            PlayerInfoFetcher playerInfoFetcher, boolean fetchPlayerInfoOnMetadata) {
        mCommunicator = communicator;
        mStateManager = stateManager;
        mPlayerInfoFetcher = playerInfoFetcher;
        mFetchPlayerInfoOnMetadata = fetchPlayerInfoOnMetadata;
    }

    @Override
    public void onMetadataEncountered(Set<Metadata> metadata) {
        // the engine's metadata event is not here
    }
}
