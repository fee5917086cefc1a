package com.amazon.alexa.sdk.audio.audiodata;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.Serializable;

/**
 * Encompasses all Metadata for a track being rendered by the AudioPlayer.
 */
public class AudioPlayerMetadata implements Serializable {

    /**
     * Type of control.
     */
    public enum ControlType {
        MUSIC,
        MUSIC_STATION,
        AUDIO_BOOK,
    }

    /** Id of the Item Metadata is referring to. */
    private final String mAudioItemId;

    /** TrackInfo corresponding to the audioItemId. */
    private final TrackInfo mTrackInfo;

    /** ProviderInfo corresponding to the audioItemId. */
    private final ProviderInfo mProviderInfo;

    /** Indicates whether the track is music, a station or an audio book. */
    private final ControlType mControlType;


    /**
     * Constructor.
     *
     * @param audioItemId   audioItemId of the corresponding track.
     * @param trackInfo     trackInfo of the corresponding track.
     * @param providerInfo  providerInfo of the corresponding track.
     * @param controlType   controlType corresponding to the audioItemId.
     */
    public AudioPlayerMetadata(String audioItemId,
                               TrackInfo trackInfo,
                               ProviderInfo providerInfo,
                               ControlType controlType) {
        // audioItemId is required; checkNotNull throws NullPointerException on null, so
        // equalsAudioItemId can compare ids without a null check.
        this.mAudioItemId = Preconditions.checkNotNull(audioItemId);

        // TrackInfo and ProviderInfo may be null.
        this.mTrackInfo = trackInfo;
        this.mProviderInfo = providerInfo;

        // controlType is required too, so getControlType never returns null, while the track and
        // provider getters may.
        this.mControlType = Preconditions.checkNotNull(controlType);
    }

    public String getAudioItemId() {
        return mAudioItemId;
    }

    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public ProviderInfo getProviderInfo() {
        return mProviderInfo;
    }

    public ControlType getControlType() {
        return mControlType;
    }

    /**
     * Compares the AudioItemId of this metadata with that of another one.
     *
     * @param metadata Audio Player Metadata of the second track.
     *
     * @return  true, if equal
     *          false, if different or metadata is null
     */
    public boolean equalsAudioItemId(AudioPlayerMetadata metadata) {
        if (metadata == null) {
            return false;
        }
        // Only the ids are compared. Two metadata objects with different track or provider info
        // still match when their ids are equal. The other side's id cannot be null, because its
        // constructor rejects null.
        return this.mAudioItemId.equals(metadata.mAudioItemId);
    }

    @Override
    public String toString() {
        // Absent TrackInfo or ProviderInfo appear as null in the output; present ones use their
        // own toString.
        return MoreObjects.toStringHelper(this)
                .add("mAudioItemId", mAudioItemId)
                .add("mTrackInfo", mTrackInfo)
                .add("mProviderInfo", mProviderInfo)
                .add("mControlType", mControlType)
                .toString();
    }
}
