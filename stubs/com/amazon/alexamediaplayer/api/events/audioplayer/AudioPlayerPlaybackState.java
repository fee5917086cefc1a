// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.events.audioplayer;

import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;
import com.amazon.alexamediaplayer.api.playback.PlaybackState;

@lombok.Builder
@lombok.Getter
public class AudioPlayerPlaybackState implements PlaybackState {
    private final String contentToken;
    private final long offsetMs;
    private final String playerActivity;
    private final long stutterDurationInMilliseconds;
    @lombok.Setter
    private ClusterInfo clusterInfo;
}
