/*
 * Turns track state changes into MediaPlayer playback events while MediaPlayer is active. For each
 * change it reads the current playback state from the sequence controller. It sends a started
 * event on PLAYING when track info is present, a finished event on FINISHED, and a stopped event
 * only on a move from PLAYING to STOPPED. BUFFERING and any other state send nothing.
 */
package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import android.util.Log;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IMediaPlayerCommunicator;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlaybackFinishedEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlaybackStartedEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlaybackStoppedEvent;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerPlaybackState;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PriorityProvider;

public class MediaPlayerPlaybackEventsHandler implements TrackStateChangeListener, PriorityProvider {
    private static final String TAG = AMPLogger.tagForClass(MediaPlayerPlaybackEventsHandler.class);
    private final MediaPlayerSequenceController mSequenceController;
    private final IMediaPlayerCommunicator mCommunicator;

    public MediaPlayerPlaybackEventsHandler(IMediaPlayerCommunicator communicator, MediaPlayerSequenceController sequenceController) {
        mCommunicator = communicator;
        mSequenceController = sequenceController;
    }

    @Override
    public void onTrackStateChange(TrackState newTrackState, TrackState previousTrackState, StateBag info) {
        // Changes while MediaPlayer is not active are ignored entirely.
        if (!MediaPlayerFocusChecker.isMediaPlayerActive(info)) {
            Log.v(TAG, "MediaPlayer not active");
            return;
        }

        Log.i(TAG, "onTrackStateChange. new state = " + newTrackState);

        // Read once before the switch, even for states that send nothing. The controller returns
        // null when it has no current item, and that null is passed along with the event.
        MediaPlayerPlaybackState playbackState = mSequenceController.getPlaybackState();

        switch(newTrackState) {
            case BUFFERING:
                break;
            case PLAYING:
                // A PLAYING change without track info sends no started event.
                if (info.getTrackInfo() != null) {
                    mCommunicator.sendEvent(new MediaPlaybackStartedEvent(), playbackState);
                }
                break;
            case FINISHED:
                Log.i(TAG, "Sending PlaybackFinishedEvent");
                mCommunicator.sendEvent(new MediaPlaybackFinishedEvent(), playbackState);
                break;
            // Only a stop out of playback is reported
            case STOPPED:
                // For example, PLAYING to STOPPED sends the event, while BUFFERING to STOPPED
                // sends none.
                if (previousTrackState == TrackState.PLAYING) {
                    Log.i(TAG, "Sending PlaybackStoppedEvent");
                    mCommunicator.sendEvent(new MediaPlaybackStoppedEvent(), playbackState);
                }
                break;
            default:
                Log.d(TAG, "Unknown playback state: " + newTrackState);
                break;
        }
    }

    /**
     * Constant priority reported through PriorityProvider; the sequence controller reports 3.
     */
    @Override
    public int providePriority() {
        return 4;
    }
}
