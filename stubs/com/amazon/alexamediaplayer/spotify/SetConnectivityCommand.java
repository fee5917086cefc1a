// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

class SetConnectivityCommand extends SpotifyCommand {
    private final ConnectionType mConnectionType;

    SetConnectivityCommand(ConnectionType connectionType) {
        mConnectionType = connectionType;
    }

    @Override
    public Boolean call() {
        return mSdk.connectionSetConnectivity(mConnectionType);
    }
}
