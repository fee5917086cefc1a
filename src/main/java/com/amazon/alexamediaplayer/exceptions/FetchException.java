package com.amazon.alexamediaplayer.exceptions;

import com.amazon.alexamediaplayer.TrackInfo;

/**
 * The media of a track could not be fetched.
 */
public class FetchException extends Exception {

    private final TrackInfo mTrackInfo;

    public FetchException(String message, TrackInfo trackInfo, Throwable cause) {
        super(message, cause);
        mTrackInfo = trackInfo;
    }

    /**
     * Returns the track whose media could not be fetched.
     */
    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }
}
