// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

import java.io.IOException;

/** The guest-connect HTTP server of the engine is not here: it never starts. */
class SpotifyServer {
    private final int mPort;
    private final SpotifyCommander mCommander;

    SpotifyServer(int port, SpotifyCommander commander) {
        mPort = port;
        mCommander = commander;
    }

    void start() throws IOException {
        throw new IOException("The Spotify guest-connect server is not available here");
    }

    void stop() {
    }

    boolean isServerAlive() {
        return false;
    }

    int getPort() {
        return mPort;
    }

    static class Factory implements SpotifyServerFactory {
        private final SpotifyCommander mCommander;

        Factory(SpotifyCommander commander) {
            mCommander = commander;
        }

        @Override
        public SpotifyServer create(int port) {
            return new SpotifyServer(port, mCommander);
        }
    }
}
