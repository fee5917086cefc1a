package com.amazon.alexamediaplayer.exceptions;

import com.amazon.alexamediaplayer.TrackInfo;

/**
 * A playlist or stream description could not be parsed.
 */
public class ParseException extends Exception {

    private final TrackInfo mTrackInfo;

    public ParseException(String message, TrackInfo trackInfo) {
        super(message);
        mTrackInfo = trackInfo;
    }

    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }
}
