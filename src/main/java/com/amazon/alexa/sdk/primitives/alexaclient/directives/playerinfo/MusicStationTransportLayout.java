package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

/**
 * MusicStationTransportLayout is used to deserialize TransportLayout object within PlayerInfo Payload
 */
public class MusicStationTransportLayout extends PlayerInfoTransportLayout {
    private DisplayState mPlayPause;
    private DisplayState mNext;
    private DisplayState mPrevious;
    private DisplayState mThumbsUp;
    private DisplayState mThumbsDown;

    /**
     * mPlayPause is used to deserialize playPause within TransportLayout of PlayerInfo Payload.
     *
     * @param playPause - Display state.
     */
    @JsonSetter("playPause")
    private void setPlayPause(String playPause) {
        // A JSON null skips the conversion and keeps the current value. If a key appears twice,
        // the last non-null value wins.
        if (playPause == null) {
            return;
        }

        mPlayPause = getDisplayStateType(playPause);
    }

    /**
     * mNext is used to deserialize next within TransportLayout of PlayerInfo Payload.
     *
     * @param next - Display state.
     */
    @JsonSetter("next")
    private void setNext(String next) {
        if (next == null) {
            return;
        }

        mNext = getDisplayStateType(next);
    }

    /**
     * mPrevious is used to deserialize previous within TransportLayout of PlayerInfo Payload.
     *
     * @param previous - Display state.
     */
    @JsonSetter("previous")
    private void setPrevious(String previous) {
        if (previous == null) {
            return;
        }

        mPrevious = getDisplayStateType(previous);
    }

    /**
     * mThumbsUp is used to deserialize thumbsUp within TransportLayout of PlayerInfo Payload.
     *
     * @param thumbsUp - Display state.
     */
    @JsonSetter("thumbsUp")
    private void setThumbsUp(String thumbsUp) {
        if (thumbsUp == null) {
            return;
        }

        mThumbsUp = getDisplayStateType(thumbsUp);
    }

    /**
     * mThumbsDown is used to deserialize thumbsDown within TransportLayout of PlayerInfo Payload.
     *
     * @param thumbsDown - Display state.
     */
    @JsonSetter("thumbsDown")
    private void setThumbsDown(String thumbsDown) {
        if (thumbsDown == null) {
            return;
        }

        mThumbsDown = getDisplayStateType(thumbsDown);
    }

    /**
     * Gets display state of playPause.
     *
     * @return display state of playPause.
     */
    public DisplayState getPlayPause() {
        return mPlayPause;
    }

    /**
     * Gets display state of next.
     *
     * @return display state of next.
     */
    public DisplayState getNext() {
        return mNext;
    }

    /**
     * Gets display state of previous.
     *
     * @return display state of previous.
     */
    public DisplayState getPrevious() {
        return mPrevious;
    }

    /**
     * Gets display state of thumbsUp.
     *
     * @return display state of thumbsUp.
     */
    public DisplayState getThumbsUp() {
        return mThumbsUp;
    }

    /**
     * Gets display state of thumbsDown.
     *
     * @return display state of thumbsDown.
     */
    public DisplayState getThumbsDown() {
        return mThumbsDown;
    }

    @Override
    public String toString() {
        // The labels drop the m prefix, and thumbsDown is listed before thumbsUp.
        return MoreObjects.toStringHelper(this)
                .add("playPause", mPlayPause)
                .add("next", mNext)
                .add("previous", mPrevious)
                .add("thumbsDown", mThumbsDown)
                .add("thumbsUp", mThumbsUp)
                .toString();
    }

}
