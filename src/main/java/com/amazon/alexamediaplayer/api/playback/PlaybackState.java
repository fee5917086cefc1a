package com.amazon.alexamediaplayer.api.playback;

import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;

/**
 * A player's playback state as reported to Alexa; the cluster info is set when the device plays in
 * a group.
 */
public interface PlaybackState {

    void setClusterInfo(ClusterInfo clusterInfo);
}
