// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class SpotifyConnectGetVarsCommand extends SpotifyCommand {
    private final ConnectResponseCallback mCallback;
    private final int mSpotifyPort;

    SpotifyConnectGetVarsCommand(ConnectResponseCallback callback, int spotifyPort) {
        mCallback = callback;
        mSpotifyPort = spotifyPort;
    }

    @Override
    public Boolean call() {
        return mSdk.zeroConfGetVars(mCallback, mSpotifyPort);
    }
}
