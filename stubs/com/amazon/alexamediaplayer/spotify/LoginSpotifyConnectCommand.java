// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class LoginSpotifyConnectCommand extends SpotifyCommand {
    private final ConnectResponseCallback mCallback;
    private final String mAuthHeader;
    private final String mAuthTypeHeader;
    private final String mUsername;
    private final int mSpotifyPort;

    LoginSpotifyConnectCommand(ConnectResponseCallback callback, String authHeader, String authTypeHeader, String username, int spotifyPort) {
        mCallback = callback;
        mAuthHeader = authHeader;
        mAuthTypeHeader = authTypeHeader;
        mUsername = username;
        mSpotifyPort = spotifyPort;
    }

    /** A login is what starts the SDK's event loop. */
    @Override
    boolean triggersESDKInitialization() {
        return true;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionLoginZeroConf(mCallback, mUsername, mAuthHeader, mAuthTypeHeader, mSpotifyPort);
    }
}
