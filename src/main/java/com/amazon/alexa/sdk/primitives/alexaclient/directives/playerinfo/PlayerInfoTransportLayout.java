/*
 * Base type for transport layouts. It turns the layoutType string into a TransportLayoutType enum
 * and offers a tolerant lookup from a string to a DisplayState value.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

public class PlayerInfoTransportLayout {

    /**
     * Starts as UNKNOWN rather than null, so an absent or null layoutType still leaves a non-null
     * type, unlike PlayerInfoTemplate.
     */
    private TransportLayoutType mTransportLayoutType = TransportLayoutType.UNKNOWN;

    private static final String MUSIC_TRANSPORT_LAYOUT_NAME = "MusicTransportLayout";
    private static final String MUSIC_STATION_TRANSPORT_LAYOUT_NAME = "MusicStationTransportLayout";
    private static final String AUDIO_BOOK_TRANSPORT_LAYOUT_NAME = "AudioBookTransportLayout";

    public TransportLayoutType getTransportLayoutType() {
        return mTransportLayoutType;
    }

    /**
     * Known names map to their enum value, and any other non-null string resets the type to
     * UNKNOWN.
     */
    @JsonSetter("layoutType")
    private void setArtSourceType(String layoutType) {
        if (layoutType != null) {
            switch (layoutType) {
                case MUSIC_TRANSPORT_LAYOUT_NAME:
                    mTransportLayoutType = TransportLayoutType.MUSIC;
                    break;
                case MUSIC_STATION_TRANSPORT_LAYOUT_NAME:
                    mTransportLayoutType = TransportLayoutType.MUSIC_STATION;
                    break;
                case AUDIO_BOOK_TRANSPORT_LAYOUT_NAME:
                    mTransportLayoutType = TransportLayoutType.AUDIO_BOOKS;
                    break;
                default:
                    mTransportLayoutType = TransportLayoutType.UNKNOWN;
            }
        }
    }

    /**
     * Enum.valueOf needs the exact constant name, so "ENABLED" gives ENABLED while "enabled" or
     * "ON" gives UNKNOWN. Only IllegalArgumentException is caught, so callers must pass a non-null
     * string.
     */
    protected static DisplayState getDisplayStateType(String displayState) {
            try {
                return DisplayState.valueOf(displayState);
            } catch(IllegalArgumentException e) {
                return DisplayState.UNKNOWN;
            }

    }

    public enum TransportLayoutType {
        MUSIC, MUSIC_STATION, AUDIO_BOOKS, UNKNOWN
    }


    /**
     * UNKNOWN is the fallback value that getDisplayStateType returns for unmatched names.
     */
    public enum DisplayState {
        UNKNOWN, HIDDEN, DISABLED, ENABLED, SELECTED;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("transportLayoutType", mTransportLayoutType).toString();
    }
}
