// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

public class SpotifyConnectVars extends SpotifyConnectResponse {
    public void setToEsdkStatus(int errorCode) {
        init(errorCode);
    }
}
