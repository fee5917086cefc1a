package com.amazon.alexamediaplayer;

import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;
import com.amazon.alexamediaplayer.playback.SynchronizedTimeMapping;

/**
 * A track the player plays: its id, its source and position, its state, and for tracks played by
 * a group of devices, the cluster and the synchronized start time.
 */
public abstract class TrackInfo {

    private TrackState mTrackState = TrackState.IDLE;
    private ClusterInfo mClusterInfo;
    private SynchronizedTimeMapping mSynchronizedPlaybackTimeMapping;

    public abstract String getTrackId();

    /**
     * Returns the position in the track, in milliseconds.
     */
    public abstract long getPosition();

    public abstract void setPosition(long positionInMilliseconds);

    /**
     * Whether the other track plays the same audio as this one.
     */
    public abstract boolean hasSameAudioSource(TrackInfo trackInfo);

    public abstract DeviceInterface getDeviceInterface();

    /**
     * Returns a copy of this track as it is now, for listeners on other threads.
     */
    public abstract TrackInfo toSnapshot();

    /**
     * Whether other audio may mix with this track rather than interrupt it.
     */
    public boolean isMixable() {
        return false;
    }

    public TrackState getTrackState() {
        return mTrackState;
    }

    void setTrackState(TrackState trackState) {
        mTrackState = trackState;
    }

    /**
     * Gives a snapshot the state of the track it copies.
     */
    protected void setClonedTrackState(TrackState trackState) {
        mTrackState = trackState;
    }

    public ClusterInfo getClusterInfo() {
        return mClusterInfo;
    }

    public void setClusterInfo(ClusterInfo clusterInfo) {
        mClusterInfo = clusterInfo;
    }

    /**
     * Whether both tracks are played by the same cluster; two tracks without a cluster are not.
     */
    public boolean hasSameClusterId(TrackInfo trackInfo) {
        return trackInfo != null && mClusterInfo != null && trackInfo.getClusterInfo() != null
                && mClusterInfo.getClusterId() != null
                && mClusterInfo.getClusterId().equals(trackInfo.getClusterInfo().getClusterId());
    }

    public SynchronizedTimeMapping getSynchronizedPlaybackTimeMapping() {
        return mSynchronizedPlaybackTimeMapping;
    }

    public void setSynchronizedPlaybackTimeMapping(SynchronizedTimeMapping synchronizedPlaybackTimeMapping) {
        mSynchronizedPlaybackTimeMapping = synchronizedPlaybackTimeMapping;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{trackId=" + getTrackId() + ", state=" + mTrackState
                + ", position=" + getPosition() + "}";
    }
}
