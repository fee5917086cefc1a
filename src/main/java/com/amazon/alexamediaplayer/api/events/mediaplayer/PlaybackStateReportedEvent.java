/*
 * Immutable event that reports the current playback state. It carries the sequence, media item and
 * page tokens, the offset in milliseconds and the player activity, is created through the Lombok
 * builder and is identified by NAME.
 */
package com.amazon.alexamediaplayer.api.events.mediaplayer;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(prefix = "m")
@EqualsAndHashCode(callSuper = false)
public class PlaybackStateReportedEvent extends MediaPlayerEvent {

    public static final String NAME = "PlaybackStateReported";

    private final String    mSequenceToken;
    private final String    mMediaItemToken;
    private final String    mPageToken;
    private final long      mOffsetInMilliseconds;
    /**
     * Held as a plain String rather than the TrackState type that MediaPlaybackFailedEvent uses,
     * so whatever text is passed to the builder is kept exactly as given.
     */
    private final String    mPlayerActivity;

    @Builder
    PlaybackStateReportedEvent(String sequenceToken,
                                       String mediaItemToken,
                                       String pageToken,
                                       long offsetInMilliseconds,
                                       String playerActivity) {
        mSequenceToken = sequenceToken;
        mMediaItemToken = mediaItemToken;
        mPageToken = pageToken;
        mOffsetInMilliseconds = offsetInMilliseconds;
        mPlayerActivity = playerActivity;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
