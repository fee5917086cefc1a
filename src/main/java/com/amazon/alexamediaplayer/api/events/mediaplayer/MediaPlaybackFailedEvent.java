/*
 * Immutable event that carries the details of a failed playback: the sequence, media item and page
 * tokens where the error happened, the player activity, the offset in milliseconds and a
 * MediaPlayerError. Code outside this package creates it through the Lombok builder, because the
 * constructor is package-private. Callers read the values through getters without the m prefix,
 * and getName always returns the fixed NAME constant.
 */
package com.amazon.alexamediaplayer.api.events.mediaplayer;

import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.api.events.mediaplayer.items.MediaPlayerError;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(prefix = "m")
@EqualsAndHashCode(callSuper = false)
public class MediaPlaybackFailedEvent extends MediaPlayerEvent {

    public static final String NAME = "PlaybackFailed";

    private final String           mErrorSequenceToken;
    private final TrackState       mPlayerActivity;
    private final long             mOffsetInMilliseconds;
    private final String           mErrorMediaItemToken;
    private final String           mErrorPageToken;
    private final MediaPlayerError mError;

    @Builder
    MediaPlaybackFailedEvent(String errorSequenceToken,
                             TrackState playerActivity,
                             long offsetInMilliseconds,
                             String errorMediaItemToken,
                             String errorPageToken,
                             MediaPlayerError error) {
        mErrorSequenceToken = errorSequenceToken;
        mPlayerActivity = playerActivity;
        mOffsetInMilliseconds = offsetInMilliseconds;
        mErrorMediaItemToken = errorMediaItemToken;
        mErrorPageToken = errorPageToken;
        mError = error;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
