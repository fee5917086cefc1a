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
    public FetchException(Exception cause, TrackInfo trackInfo) {
        this(cause.getMessage(), trackInfo, cause);
    }

    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }
}
