// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.events.spotify;

/** The Spotify SDK's playback state, filled in by the SDK wrapper. */
public class SpotifyPlaybackState {
    public boolean mLoggedIn;
    public boolean mConnected;
    public boolean mPlaying;
    public boolean mActiveDevice;
    public String mCurrentUser;
    public long mOffset;
    public long mVolume;
    public Track mTrack = new Track();
    private int mSampleRate;
    private int mNumChannels;

    public Track getTrack() {
        return mTrack;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public int getNumChannels() {
        return mNumChannels;
    }

    public void setNumChannels(int numChannels) {
        mNumChannels = numChannels;
    }

    public static class Track {
        public String mTrackURI;
        public String mPlaybackSourceURI;
        public long mDurationMs;

        public boolean isEmpty() {
            return mTrackURI == null || mTrackURI.isEmpty();
        }

        @Override
        public String toString() {
            return "Track{" + mTrackURI + ", source=" + mPlaybackSourceURI + ", durationMs=" + mDurationMs + "}";
        }
    }
}
