// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.PlayerInfoBlob;

public class MediaPlayerTrackInfo extends TrackInfo {
    private static final DeviceInterface MEDIA_PLAYER = () -> "MediaPlayer";
    private final String mItemToken;
    private final String mSourceUri;
    private final String mContentType;
    private final PlayerInfoBlob mCardData;
    private long mPosition;

    public MediaPlayerTrackInfo(String itemToken, String sourceUri, String contentType, PlayerInfoBlob cardData,
            long offset) {
        mItemToken = itemToken;
        mSourceUri = sourceUri;
        mContentType = contentType;
        mCardData = cardData;
        mPosition = offset;
    }

    public void parsePlaylist() {
        // the engine's playlist probe is not here: the source URI is played as given
    }

    public String getSourceUri() {
        return mSourceUri;
    }

    public String getContentType() {
        return mContentType;
    }

    public PlayerInfoBlob getCardData() {
        return mCardData;
    }

    @Override
    public String getTrackId() {
        return mItemToken;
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
        return trackInfo instanceof MediaPlayerTrackInfo
                && mItemToken != null && mItemToken.equals(trackInfo.getTrackId());
    }

    @Override
    public DeviceInterface getDeviceInterface() {
        return MEDIA_PLAYER;
    }

    @Override
    public TrackInfo toSnapshot() {
        MediaPlayerTrackInfo snapshot = new MediaPlayerTrackInfo(mItemToken, mSourceUri, mContentType, mCardData,
                mPosition);
        snapshot.setClonedTrackState(getTrackState());
        snapshot.setClusterInfo(getClusterInfo());
        return snapshot;
    }
}
