// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

public interface TrackActionHandler {
    void setNextTrack(SpotifyTrackInfo trackInfo, Behavior onCompletion);

    void play(SpotifyTrackInfo trackInfo);

    SpotifyWriteProtocol<byte[]> createAudioBuffer(int maxBufferSize);

    TrackState getTrackState();

    void captureStateToResume(String trackId, long serialNumber);

    void clearStateToResume();

    enum Behavior {
        PLAY_NOW, PREPARE, ENQUEUE
    }

    class TrackState {
        private final int mPosition;
        private final int mSerialNumber;

        public TrackState(int position, int serialNumber) {
            mPosition = position;
            mSerialNumber = serialNumber;
        }

        public int getPosition() {
            return mPosition;
        }

        public int getSerialNumber() {
            return mSerialNumber;
        }
    }
}
