package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

/**
 * AudioBooksTransportLayout is used to deserialize TransportLayout object within PlayerInfo Payload
 */
public class AudioBooksTransportLayout extends PlayerInfoTransportLayout {
    private DisplayState mPlayPause;
    private DisplayState mRewind;
    private DisplayState mForward;
    private DisplayState mSlower;
    private DisplayState mFaster;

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
     * mRewind is used to deserialize rewind within TransportLayout of PlayerInfo Payload.
     *
     * @param rewind - Display state.
     */
    @JsonSetter("rewind")
    private void setRewind(String rewind) {
        if (rewind == null) {
            return;
        }

        mRewind = getDisplayStateType(rewind);
    }

    /**
     * mForward is used to deserialize forward within TransportLayout of PlayerInfo Payload.
     *
     * @param forward - Display state.
     */
    @JsonSetter("forward")
    private void setForward(String forward) {
        if (forward == null) {
            return;
        }

        mForward = getDisplayStateType(forward);
    }

    /**
     * mSlower is used to deserialize slower within TransportLayout of PlayerInfo Payload.
     *
     * @param slower - Display state.
     */
    @JsonSetter("slower")
    private void setSlower(String slower) {
        if (slower == null) {
            return;
        }

        mSlower = getDisplayStateType(slower);
    }

    /**
     * mFaster is used to deserialize faster within TransportLayout of PlayerInfo Payload.
     *
     * @param faster - Display state.
     */
    @JsonSetter("faster")
    private void setFaster(String faster) {
        if (faster == null) {
            return;
        }

        mFaster = getDisplayStateType(faster);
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
     * Gets display state of rewind.
     *
     * @return display state of rewind.
     */
    public DisplayState getRewind() {
        return mRewind;
    }

    /**
     * Gets display state of forward.
     *
     * @return display state of forward.
     */
    public DisplayState getForward() {
        return mForward;
    }

    /**
     * Gets display state of slower.
     *
     * @return display state of slower.
     */
    public DisplayState getSlower() {
        return mSlower;
    }

    /**
     * Gets display state of faster.
     *
     * @return display state of faster.
     */
    public DisplayState getFaster() {
        return mFaster;
    }

    @Override
    public String toString() {
        // The labels keep the m prefix of the field names, unlike the other transport layouts.
        return MoreObjects.toStringHelper(this)
                .add("mPlayPause", mPlayPause)
                .add("mRewind", mRewind)
                .add("mForward", mForward)
                .add("mSlower", mSlower)
                .add("mFaster", mFaster)
                .toString();
    }
}
