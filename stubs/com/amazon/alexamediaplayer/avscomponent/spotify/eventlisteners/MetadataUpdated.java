// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.communicator.IGetPlayerInfoEventCommunicator;
import com.amazon.alexamediaplayer.api.events.playerinfo.GetPlayerInfoEvent;

import java.util.ArrayList;
import java.util.EnumSet;

public class MetadataUpdated implements SpotifyEventListener {
    private final IGetPlayerInfoEventCommunicator mCommunicator;

    public MetadataUpdated(IGetPlayerInfoEventCommunicator communicator) {
        mCommunicator = communicator;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.METADATA_CHANGED);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
        mCommunicator.sendEvent(GetPlayerInfoEvent.builder()
                .audioItem(AudioItem.builder().audioItemId(state.getTrack().mTrackURI).streams(new ArrayList<>()).build())
                .build());
    }
}
