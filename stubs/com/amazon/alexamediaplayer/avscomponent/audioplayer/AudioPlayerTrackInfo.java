// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.playback.TypedStream;

public class AudioPlayerTrackInfo extends TrackInfo {
    private static final DeviceInterface AUDIO_PLAYER = () -> "AudioPlayer";
    private final TypedStream mTypedStream;

    public AudioPlayerTrackInfo(TypedStream typedStream) {
        mTypedStream = typedStream;
    }

    public TypedStream getTypedStream() {
        return mTypedStream;
    }

    @Override
    public String getTrackId() {
        return mTypedStream.getToken();
    }

    public String getAssociatedAudioItemId() {
        return mTypedStream.getAudioItem() == null ? null : mTypedStream.getAudioItem().getAudioItemId();
    }

    public boolean isProgressReportRequired() {
        return mTypedStream.isProgressReportRequired();
    }

    public long getInitialProgressReportDelay() {
        return mTypedStream.getProgressReportDelayInMilliseconds();
    }

    public long getRecurringProgressReportInterval() {
        return mTypedStream.getProgressReportIntervalInMilliseconds();
    }

    @Override
    public long getPosition() {
        return mTypedStream.getPosition();
    }

    @Override
    public void setPosition(long positionInMilliseconds) {
        mTypedStream.setPosition(positionInMilliseconds);
    }

    @Override
    public boolean hasSameAudioSource(TrackInfo trackInfo) {
        return trackInfo instanceof AudioPlayerTrackInfo
                && mTypedStream.equals(((AudioPlayerTrackInfo) trackInfo).mTypedStream);
    }

    @Override
    public boolean isMixable() {
        return mTypedStream.isMixable();
    }

    @Override
    public DeviceInterface getDeviceInterface() {
        return AUDIO_PLAYER;
    }

    @Override
    public TrackInfo toSnapshot() {
        AudioPlayerTrackInfo snapshot = new AudioPlayerTrackInfo(mTypedStream);
        snapshot.setClonedTrackState(getTrackState());
        snapshot.setClusterInfo(getClusterInfo());
        return snapshot;
    }
}
