/*
 * Immutable event that asks for a window of items in a play sequence, identified by its sequence
 * and page tokens, and named by NAME.
 */
package com.amazon.alexamediaplayer.api.events.mediaplayer;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(prefix = "m")
@EqualsAndHashCode(callSuper = false)
public class RequestPlaySequenceWindowEvent extends MediaPlayerEvent {

    public static final String NAME = "SequenceItemsRequested";

    private final String mSequenceToken;
    private final String mPageToken;
    /**
     * Number of items requested, stored as given with no check for zero or negative values.
     */
    private final long   mSize;

    @Builder
    RequestPlaySequenceWindowEvent(String sequenceToken, String pageToken, long size) {
        mSequenceToken = sequenceToken;
        mPageToken = pageToken;
        mSize = size;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
