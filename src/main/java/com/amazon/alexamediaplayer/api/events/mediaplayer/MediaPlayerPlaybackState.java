/*
 * Snapshot of the player's position, made of the sequence, media item and page tokens, the offset
 * in milliseconds and the track state. It is built through the Lombok builder and read through
 * getters without the m prefix. Every field is fixed at construction except the cluster info,
 * which PlaybackState lets callers attach or replace later through setClusterInfo.
 */
package com.amazon.alexamediaplayer.api.events.mediaplayer;

import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;
import com.amazon.alexamediaplayer.api.playback.PlaybackState;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Equality and hash codes cover all six instance fields, including the cluster info, so both
 * change whenever setClusterInfo is called.
 */
@EqualsAndHashCode()
@Getter
@Accessors(prefix = "m")
public class MediaPlayerPlaybackState implements PlaybackState {

    public static final String NAME = "PlaybackState";

    private final String    mSequenceToken;
    private final String    mMediaItemToken;
    private final String    mPageToken;
    private final long      mOffsetMilliseconds;
    private final TrackState mTrackState;

    private ClusterInfo     mClusterInfo;

    @Builder
    MediaPlayerPlaybackState(String sequenceToken,
                                     String mediaItemToken,
                                     String pageToken,
                                     long offsetMilliseconds,
                                     TrackState trackState,
                                     ClusterInfo clusterInfo) {
        mSequenceToken = sequenceToken;
        mMediaItemToken = mediaItemToken;
        mPageToken = pageToken;
        mOffsetMilliseconds = offsetMilliseconds;
        mTrackState = trackState;
        mClusterInfo = clusterInfo;
    }

    @Override
    public void setClusterInfo(ClusterInfo clusterInfo) {
        mClusterInfo = clusterInfo;
    }
}
