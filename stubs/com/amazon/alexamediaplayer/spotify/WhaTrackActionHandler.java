// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

import android.os.Handler;

/** Whole-home-audio playback of Spotify tracks is not here: tracks are not played, and no state is kept. */
class WhaTrackActionHandler implements TrackActionHandler {
    private final Handler mHandler;
    private final MediaSessionObserver mMediaSessionObserver;
    private final SpotifyCommander mCommander;
    private final SpotifyDeviceDataManager mDeviceDataManager;

    WhaTrackActionHandler(Handler handler, MediaSessionObserver mediaSessionObserver, SpotifyCommander commander,
            SpotifyDeviceDataManager deviceDataManager) {
        mHandler = handler;
        mMediaSessionObserver = mediaSessionObserver;
        mCommander = commander;
        mDeviceDataManager = deviceDataManager;
    }

    @Override
    public void setNextTrack(SpotifyTrackInfo trackInfo, Behavior onCompletion) {
    }

    @Override
    public void play(SpotifyTrackInfo trackInfo) {
    }

    @Override
    public SpotifyWriteProtocol<byte[]> createAudioBuffer(int maxBufferSize) {
        return new AudioCompressedDataCircularBuffer(maxBufferSize);
    }

    @Override
    public TrackState getTrackState() {
        return null;
    }

    @Override
    public void captureStateToResume(String trackId, long serialNumber) {
    }

    @Override
    public void clearStateToResume() {
    }
}
