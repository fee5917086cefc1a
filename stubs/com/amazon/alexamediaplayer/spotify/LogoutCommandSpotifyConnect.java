// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class LogoutCommandSpotifyConnect extends SpotifyCommand {
    private final ConnectResponseCallback mCallback;
    private final int mSpotifyPort;

    LogoutCommandSpotifyConnect(ConnectResponseCallback callback, int spotifyPort) {
        mCallback = callback;
        mSpotifyPort = spotifyPort;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionLogoutZeroConf(mCallback, mSpotifyPort);
    }
}
