// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

/** The Spotify SDK's result codes that the wrapper names; the code is the constant's position. */
public enum SpotifyError {
    kSpErrorOk, kSpErrorUnavailable, kSpErrorLoginBadCredentials, kSpErrorGeneralLoginError;

    public int getErrorCode() {
        return ordinal();
    }

    public static SpotifyError fromCode(int errorCode) {
        for (SpotifyError error : values()) {
            if (error.getErrorCode() == errorCode) {
                return error;
            }
        }
        return null;
    }
}
