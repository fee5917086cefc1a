/*
 * Requests the next track by sending a nearly-finished event whose token is the current track id,
 * together with the current playback state. While the audio player is active, each PLAYING
 * transition triggers this, but only if the MainPlayer reports no queued streams.
 * fetchNextTrackForCurrent does the same on demand, reading the state from the StateManager and
 * skipping the queue check. setMainPlayer must be called first; until then PLAYING transitions log
 * an error and send nothing.
 */
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlaybackNearlyFinishedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerPlaybackState;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;
import com.amazon.alexamediaplayer.util.PriorityProvider;

/**
 * TrackState Listener that fires events to request for the next track by sending a PlaybackNearlyFinished.
 */
public class NextTrackFetcher extends AbstractAudioPlayerListener
        implements TrackStateChangeListener, PriorityProvider {
    private final StateManager mStateManager;
    private final IAudioPlayerCommunicator mCommunicator;
    /**
     * Stays null until setMainPlayer is called; only the queue-gated path needs it.
     */
    private MainPlayer mPlayer;
    private static final String TAG = AMPLogger.tagForClass(NextTrackFetcher.class);

    /**
     * Constructor.
     *
     * @param communicator Communicator for talking to the avs device layer.
     * @param stateManager Information about what's performing.
     */
    public NextTrackFetcher(
            final IAudioPlayerCommunicator communicator, final StateManager stateManager) {
        this.mStateManager = stateManager;
        this.mCommunicator = communicator;
        // Registration makes PLAYING transitions reach onTrackStateChange.
        stateManager.addTrackStateChangeListener(this);
    }

    public void setMainPlayer(final MainPlayer player) {
        mPlayer = player;
    }

    /**
     * does not check if enqueued streams exist.
     *
     * @param currentState The current track state.
     */
    private void fetchNextTrack(final StateBag currentState) {
        // A null track info is a silent no-op. A null or empty id is logged at wtf level and
        // nothing is sent.
        if (currentState.getTrackInfo() != null) {
            final String trackId = currentState.getTrackInfo().getTrackId();
            if (TextUtils.isEmpty(trackId)) {
                Log.wtf(TAG, "No current track id to fetch a new track for");
                return;
            }
            Log.d(TAG, "calling playback nearly finished for track id: " + trackId);
            // Built the same way as the playback events, from the manager and the current track.
            final AudioPlayerPlaybackState playerState =
                    PlaybackStateUtil.get(mStateManager, currentState.getTrackInfo());
            // With no communicator, the request is dropped without a log.
            if (mCommunicator != null) {
                mCommunicator.sendEvent(
                        AudioPlaybackNearlyFinishedEvent.builder().token(trackId).build(), playerState);
            }
        }
    }

    /**
     * This will fetch the next track, ignoring if the MainPlayer has queued streams.
     */
    public void fetchNextTrackForCurrent() {
        // Reads the manager's current state bag, since no transition supplies one here.
        final StateBag currentState = mStateManager.getStateBag();
        fetchNextTrack(currentState);
    }

    private void fetchNextTrackIfQueueEmpty(final StateBag currentState) {
        if (mPlayer == null) {
            Log.e(TAG, "MainPlayer is null");
            return;
        }

        // A non-empty queue means a next stream already exists, so no request is sent.
        if (!mPlayer.hasQueuedStreams()) {
            Log.d(TAG, "no enqueued streams. requesting the next track");
            fetchNextTrack(currentState);
        }
    }

    @Override
    public void onTrackStateChange(
            final TrackState newState, final TrackState oldState, final StateBag currentState) {
        if (!isAudioPlayerActive(currentState)) {
            Log.v(TAG, "AudioPlayer not active");
            return;
        }

        // Only PLAYING acts. IDLE is ignored silently and other states are logged at debug. Every
        // PLAYING entry, including one after buffering, sends a new request while the queue is
        // still empty.
        switch (newState) {
            case PLAYING:
                fetchNextTrackIfQueueEmpty(currentState);
                break;
            case IDLE:
                break;
            default:
                Log.d(TAG, String.format("Ignoring track state: %s", newState));
        }
    }

    @Override
    public int providePriority() {
        // Returns 5, between AlexaPlaybackEventsHandler's 4 and PlayerInfoFetcher's 6.
        return 5;
    }
}
