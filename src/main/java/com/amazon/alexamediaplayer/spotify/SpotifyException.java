package com.amazon.alexamediaplayer.spotify;

/**
 * A call to the Spotify library failed.
 */
public class SpotifyException extends Exception {

    public SpotifyException(String message) {
        super(message);
    }
}
