// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.DeviceInterface;

public class SpotifyWhaTrackInfo extends TrackInfo {
    private final String mUri;
    private final String mContentId;
    private long mPosition;

    public SpotifyWhaTrackInfo(String uri, String contentId, long offsetInMs) {
        mUri = uri;
        mContentId = contentId;
        mPosition = offsetInMs;
    }

    public String getContentId() {
        return mContentId;
    }

    @Override
    public String getTrackId() {
        return mUri;
    }

    @Override
    public long getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(long positionInMilliseconds) {
        mPosition = positionInMilliseconds;
    }

    @Override
    public boolean hasSameAudioSource(TrackInfo trackInfo) {
        return trackInfo instanceof SpotifyWhaTrackInfo && mUri != null && mUri.equals(trackInfo.getTrackId());
    }

    @Override
    public DeviceInterface getDeviceInterface() {
        return SpotifyDeviceInterface.get();
    }

    @Override
    public TrackInfo toSnapshot() {
        SpotifyWhaTrackInfo snapshot = new SpotifyWhaTrackInfo(mUri, mContentId, mPosition);
        snapshot.setClonedTrackState(getTrackState());
        snapshot.setClusterInfo(getClusterInfo());
        return snapshot;
    }
}
