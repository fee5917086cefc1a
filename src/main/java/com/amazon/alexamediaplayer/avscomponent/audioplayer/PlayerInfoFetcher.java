package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.communicator.IGetPlayerInfoEventCommunicator;
import com.amazon.alexamediaplayer.api.events.playerinfo.GetPlayerInfoEvent;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PriorityProvider;

import java.util.ArrayList;

/**
 * Requests player info metadata for an audio item the first time one of its streams reaches
 * PLAYING.
 */
public class PlayerInfoFetcher extends AbstractAudioPlayerListener
        implements TrackStateChangeListener, PriorityProvider {
    private final StateManager mStateManager;
    private final IGetPlayerInfoEventCommunicator mCommunicator;
    private String mLastFetchedAudioItemId;
    private static final String TAG = AMPLogger.tagForClass(PlayerInfoFetcher.class);

    public PlayerInfoFetcher(
            final IGetPlayerInfoEventCommunicator communicator, final StateManager stateManager) {
        super();
        this.mCommunicator = communicator;
        this.mStateManager = stateManager;
        stateManager.addTrackStateChangeListener(this);
    }

    /**
     * Fetches the metadata for the given audio item.
     *
     * @param audioItemId The item to fetch metadata for.
     */
    public void fetchMetadata(final String audioItemId) {
        Log.d(TAG, "fetching metadata for audio item: " + audioItemId);
        if (mCommunicator != null) {
            final AudioItem audioItem =
                    AudioItem.builder().audioItemId(audioItemId).streams(new ArrayList<>()).build();

            mCommunicator.sendEvent(GetPlayerInfoEvent.builder().audioItem(audioItem).build());
        }
        // Recorded even when no communicator is set, so the same id is not requested again until
        // reset().
        mLastFetchedAudioItemId = audioItemId;
    }

    /**
     * Returns true if the given audio id is the same as the one that we most recently fetched
     * player info for.
     *
     * @param audioItemId the audioItem id
     * @return true if the given audio id was fetched last
     */
    boolean isLastRequestedPlayerInfo(final String audioItemId) {
        // TextUtils.equals treats two nulls as equal. A null item id with nothing fetched yet
        // therefore triggers no fetch.
        return TextUtils.equals(audioItemId, mLastFetchedAudioItemId);
    }

    @Override
    public void onTrackStateChange(
            final TrackState newState, final TrackState oldState, final StateBag currentState) {
        if (!isAudioPlayerActive(currentState)) {
            Log.v(TAG, "AudioPlayer not active");
            return;
        }

        switch (newState) {
            case PLAYING:
                // Assumes an AudioPlayerTrackInfo; any other type throws ClassCastException.
                final AudioPlayerTrackInfo trackInfo = (AudioPlayerTrackInfo) currentState.getTrackInfo();

                // if we are currently playing a stream of the last requested playerinfo, nothing new
                // needs to be fetched.
                final String assocAudioItemId = trackInfo.getAssociatedAudioItemId();
                // Several streams of the same audio item cause only one fetch; a different item
                // causes a new one.
                if (!isLastRequestedPlayerInfo(assocAudioItemId)) {
                    fetchMetadata(assocAudioItemId);
                }

                break;
            default: // keep going
        }
    }

    public void reset() {
        // Clearing the id makes the next PLAYING transition fetch again, even for the same item.
        mLastFetchedAudioItemId = null;
    }

    String getLastFetchedAudioItem() {
        return mLastFetchedAudioItemId;
    }

    @Override
    public int providePriority() {
        return 6;
    }
}
