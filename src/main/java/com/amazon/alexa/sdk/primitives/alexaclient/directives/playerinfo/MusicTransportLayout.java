package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

/**
 * MusicTransportLayout is used to deserialize TransportLayout object within PlayerInfo Payload
 */
public class MusicTransportLayout extends PlayerInfoTransportLayout {
    private DisplayState mPlayPause;
    private DisplayState mNext;
    private DisplayState mPrevious;
    private DisplayState mShuffle;
    private DisplayState mRepeat;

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
     * mShuffle is used to deserialize shuffle within TransportLayout of PlayerInfo Payload.
     *
     * @param shuffle - Display state.
     */
    @JsonSetter("shuffle")
    private void setShuffle(String shuffle) {
        if (shuffle == null) {
            return;
        }

        mShuffle = getDisplayStateType(shuffle);
    }

    /**
     * mRepeat is used to deserialize repeat within TransportLayout of PlayerInfo Payload.
     *
     * @param repeat - Display state.
     */
    @JsonSetter("repeat")
    private void setRepeat(String repeat) {
        if (repeat == null) {
            return;
        }

        mRepeat = getDisplayStateType(repeat);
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
     * Gets display state of shuffle.
     *
     * @return display state of shuffle.
     */
    public DisplayState getShuffle() {
        return mShuffle;
    }

    /**
     * Gets display state of repeat.
     *
     * @return display state of repeat.
     */
    public DisplayState getRepeat() {
        return mRepeat;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("playPause", mPlayPause)
                .add("next", mNext)
                .add("previous", mPrevious)
                .add("shuffle", mShuffle)
                .add("repeat", mRepeat)
                .toString();
    }
}
