/*
 * Turns Spotify playback events into MainPlayer actions. PLAY builds a fresh SpotifyTrackInfo at
 * the event offset when no Spotify track is active, and otherwise just resumes. TRACK_CHANGED
 * either enqueues the track behind the current one or jumps to it at once, depending on whether a
 * TRACK_DELIVERED came right before. AUDIO_FORMAT_CHANGED restarts the track unconditionally.
 * mTrackWasDelivered is the only state carried between events; checked exceptions from the player
 * are logged, not propagated.
 */
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.playback.InternalPlayer;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PriorityProvider;

import java.util.EnumSet;

/**
 * This class handles events from Spotify:
 * play - if Spotify track is not active then interrupt any other stream being played
 * new track - if track was delivered then enqueue the track and set mTrackWasDelivered to false
 * track delivered - set mTrackWasDelivered to true as next TRACK_CHANGED event will need to be enqueued
 */
public class NextTrackEnqueuer implements SpotifyEventListener, PriorityProvider {
    private static final String TAG = AMPLogger.tagForClass(NextTrackEnqueuer.class);
    /**
     * The events that should start playback.
     */
    private static final EnumSet<SpotifyEvents> PLAYBACK_STARTING_EVENTS =
            EnumSet.of(
                    SpotifyEvents.PLAY,
                    SpotifyEvents.TRACK_CHANGED
            );
    /** If we have received a {@link SpotifyEvents#TRACK_DELIVERED} that we need to pair with the
     * next {@link SpotifyEvents#TRACK_CHANGED} */
    private boolean mTrackWasDelivered = false;
    protected final MainPlayer mMainPlayer;

    public NextTrackEnqueuer(final MainPlayer mainPlayer) {
        mMainPlayer = mainPlayer;
    }

    @Override
    public void onEvent(final SpotifyEvents event, final SpotifyPlaybackState state) {
        // TRACK_DELIVERED goes to handleNewTrack too, because that is where the delivery flag is
        // updated; any other event is ignored.
        if (event == SpotifyEvents.TRACK_CHANGED|| event == SpotifyEvents.TRACK_DELIVERED) {
            handleNewTrack(event, state);
        } else if (event == SpotifyEvents.PLAY) {
            handleResume(state);
        } else if (event == SpotifyEvents.AUDIO_FORMAT_CHANGED) {
            handleAudioFormatChanged(state);
        }
    }

    protected boolean spotifyIsActive() {
        TrackInfo activeTrack = mMainPlayer.getTrackInfo();
        // Only a SpotifyTrackInfo on the main player counts as active; a null track means nothing
        // is loaded and counts as inactive.
        return activeTrack != null && (activeTrack instanceof SpotifyTrackInfo);
    }

    private void checkTrackMetadata(final SpotifyPlaybackState state) {

        // This only logs; the track is still built and played even with empty URIs.
        // state.getTrack() must be non-null.
        if (TextUtils.isEmpty(state.getTrack().mTrackURI)
                || TextUtils.isEmpty(state.getTrack().mPlaybackSourceURI)) {
            Log.w(TAG, "State has incomplete metadata for new Spotify track");
            Log.d(TAG, "Track Metadata:" + state.getTrack().toString());
        }
    }

    /**
     * Starts the Spotify track at the given offset if Spotify isn't active, otherwise resumes playback.
     */
    protected void handleResume(SpotifyPlaybackState state) {
        // When Spotify is already active, the event's track and offset are not used, and playback
        // simply continues from wherever the player is.
        if (!spotifyIsActive()) {
            Log.d(TAG, "Push Playback. Starting playback");
            checkTrackMetadata(state);
            SpotifyTrackInfo track = new SpotifyTrackInfo (
                    state.getTrack().mTrackURI,
                    state.getTrack().mPlaybackSourceURI);
            track.setPosition(state.mOffset);
            interruptAndStart(track);
        } else {
            resume();
        }
    }

    protected void handleNewTrack(SpotifyEvents event, SpotifyPlaybackState state) {
        // Trace: TRACK_DELIVERED sets the flag and does nothing else; the next TRACK_CHANGED sees
        // true and enqueues. A TRACK_CHANGED with no delivery before it sees false and interrupts.
        if (event == SpotifyEvents.TRACK_CHANGED) {
            checkTrackMetadata(state);
            SpotifyTrackInfo nextTrack = new SpotifyTrackInfo (
                    state.getTrack().mTrackURI,
                    state.getTrack().mPlaybackSourceURI);
            nextTrack.setPosition(state.mOffset);
            if (mTrackWasDelivered) {
                enqueueTrack(nextTrack);
            } else {
                interruptAndStart(nextTrack);
            }
        }
        // This is assigned after the branch so the TRACK_CHANGED check reads the value left by the
        // previous event. Any TRACK_CHANGED clears the flag, so a second TRACK_CHANGED after one
        // delivery interrupts instead of enqueueing. PLAY and AUDIO_FORMAT_CHANGED leave the flag
        // unchanged.
        mTrackWasDelivered = (event == SpotifyEvents.TRACK_DELIVERED);
    }

    /**
     * The player is restarted at the reported offset whether or not a Spotify track is currently
     * active.
     */
    private void handleAudioFormatChanged(SpotifyPlaybackState state) {
        checkTrackMetadata(state);
        final SpotifyTrackInfo track = new SpotifyTrackInfo(
            state.getTrack().mTrackURI,
            state.getTrack().mPlaybackSourceURI);
        track.setPosition(state.mOffset);
        interruptAndStart(track);

    }
    /**
     * enqueue Track using main player
     */
    private void handleEnqueue(final SpotifyPlaybackState state) {
        Log.d(TAG, "Enqueue Track");
        // Unlike the other paths, no position is set on this track.
        enqueueTrack(new SpotifyTrackInfo(
                state.getTrack().mTrackURI,
                state.getTrack().mPlaybackSourceURI));
    }

    protected void enqueueTrack(final SpotifyTrackInfo nextTrack) {
        Log.i(TAG, "previous track finished. enqueue the next track");
        // On failure the track is logged and dropped; the delivery flag has still been cleared by
        // handleNewTrack.
        try {
            mMainPlayer.enqueueNext(nextTrack);
        } catch (FetchException | InternalPlayer.MediaUnsupportedException | ParseException e) {
            Log.e(TAG, "Problem enqueueing next track. This shouldn't happen", e);
        }
    }

    /**
     * We'll be stopping any active track to start this new track immediately.
     */
    protected void interruptAndStart(final SpotifyTrackInfo newTrack) {
        Log.i(TAG, "Jumping to a new track");
        // If prepare fails, the error is swallowed and play is still called on whatever the player
        // then holds.
        prepare(newTrack);
        resume();
    }


    private void prepare(TrackInfo track) {
        try {
            Log.d(TAG, "calling prepare track");
            mMainPlayer.prepareTrack(track);
        } catch (Exception e) {
            // Any exception is caught here, so interruptAndStart always goes on to resume.
            Log.e(TAG, "Error Preparing Spotify track", e);
        }
    }

    private void resume() {
        try {
            Log.d(TAG, "resuming the playback");
            // Only FetchException is caught; other exceptions from play reach the caller of
            // onEvent.
            mMainPlayer.play();
        } catch (FetchException e) {
            Log.e(TAG, "Error playing Spotify track", e);
        }
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        // Copied so that adding the extra events leaves the static set with just PLAY and
        // TRACK_CHANGED.
        final EnumSet<SpotifyEvents> events = EnumSet.copyOf(PLAYBACK_STARTING_EVENTS);
        events.add(SpotifyEvents.TRACK_DELIVERED);
        events.add(SpotifyEvents.AUDIO_FORMAT_CHANGED);
        return events;
    }

    public static EnumSet<SpotifyEvents> getPlaybackStartingEvents() {
        // Returns the shared static set itself rather than a copy.
        return PLAYBACK_STARTING_EVENTS;
    }

    @Override
    public int providePriority() {
        // Constant priority this listener reports through PriorityProvider.
        return 5;
    }
}
