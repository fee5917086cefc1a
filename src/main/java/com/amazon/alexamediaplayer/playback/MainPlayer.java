package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.Properties;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.ReplaceAllEventMetricsStopwatch;
import com.amazon.alexamediaplayer.metrics.TrackMetricFactory;
import com.amazon.alexamediaplayer.parser.StreamFormatType;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioPlaybackDelegate;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.ThreadAccessProtector;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.text.TextRenderer;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * A wrapper around {@link InternalPlayer} for maintaining state outside of its boundaries, as well as a
 * wrapper around to allow for seamless transitions between tracks.
 * This class needs to be initialized in a thread with predefined {@link Handler}, {@link Looper} and {@link MessageQueue}.
 * Preferably on the UI thread.
 */
public class MainPlayer {
    static final long SEEK_POSITION_DIFF_THRESHOLD_MS = 250; // positions we seek to differing by
                                                             // more than this amount will be deemed to
                                                             // have diverged.
    static final long SEEK_POSITION_DIFF_THRESHOLD_SYNCHRONIZED_MS = 3000; // positions we seek to
                                                                           // differing by more than
                                                                           // this amount will be
                                                                           // deemed to have
                                                                           // diverged.
    public static final boolean PREBUFF = Properties.getProperty("persist.amp.prebuffer", true);

    private static final String TAG = AMPLogger.tagForClass(MainPlayer.class);
    /**
     * This is 30 s, the longest time a player may stay preparing or buffering before an error is
     * reported.
     */
    private static final int PLAYER_STUCK_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(30);

    private boolean mStopPlayer = false;
    private InternalPlayer mPlayer;
    private TrackInfo mCurrentTrackInfo; // Kept separately from mPlayer so that it
    // remains available after mPlayer is released.
    private InternalPlayerListener mListener;

    private MainPlayerQueue mMainPlayerQueue;

    private float mVolume;
    private SurfaceHolder mSurfaceHolder;
    private AudioAttributes mAudioAttributes;
    private boolean mUnderrunTimerRunning = false;

    private final ILocalContentManager mLocalContentManager;
    private final StateManager.Writer mStateManagerWriteOnlyAccessor;
    private final IMetricsManager mMetricsManager;
    private final boolean mAllowExternalTrackControl;


    private Callback mCallback;
    private WholeHomeAudioPlaybackDelegate mWHADelegate;
    private ErrorReporter mErrorReporter = new ErrorReporter();
    private boolean mIsAudioAttributesExperiment;
    private final ThreadAccessProtector mThreadAccessProtector = new ThreadAccessProtector();

    /**
     * Whether a current player has been set and is handling a stream.
     */
    private boolean mIsHandlingStream;

    MainPlayer(final Context context,
               final Handler eventHandler,
               final MetadataEncounteredCallback metadataEncounteredCallback,
               final ILocalContentManager localContentManager,
               final StateManager.Writer stateManagerWriteOnlyAccessor,
               final SpotifyCommander spotifyCommander,
               final IMetricsManager metricsManager,
               final boolean allowExternalTrackControl,
               final TextRenderer textRenderer,
               final AudioAttributes audioAttributes,
               final boolean isAudioAttributesExperiment) {
        // This class needs to be initialized in a thread with a Looper.  Preferably the main UI thread.
        mThreadAccessProtector.prepare();
        mListener = new InternalPlayerListener();
        // The delegate must exist before the queue is built, because the player factory captures
        // mWHADelegate.
        setWHADelegate(new WholeHomeAudioPlaybackDelegate(context, this));
        mMainPlayerQueue = new MainPlayerQueue(new InternalPlayerFactory(context, localContentManager, metadataEncounteredCallback, spotifyCommander, mWHADelegate, textRenderer, audioAttributes, stateManagerWriteOnlyAccessor.getStateManager()),
                eventHandler,
                PREBUFF ? 1 : 0);
        mLocalContentManager = localContentManager;
        mStateManagerWriteOnlyAccessor = stateManagerWriteOnlyAccessor;
        mMetricsManager = metricsManager;
        mAllowExternalTrackControl = allowExternalTrackControl;
        mIsAudioAttributesExperiment = isAudioAttributesExperiment;
    }

    /**
     * @param allowExternalTrackControl if true, handles external track control requests
     *                                  such as {@link #cancelStream(String)}.
     */
    public MainPlayer(final Context context,
                      final Handler eventHandler,
                      final MetadataEncounteredCallback metadataEncounteredCallback,
                      final ILocalContentManager localContentManager,
                      final StateManager.Writer stateManagerWriteOnlyAccessor,
                      final SpotifyCommander spotifyCommander,
                      final boolean allowExternalTrackControl,
                      final TextRenderer textRenderer,
                      final AlexaErrorHandler alexaErrorHandler, //Not used
                      final AudioAttributes audioAttributes,
                      final boolean isAudioAttributesExperiment) {
            // The error handler argument is not passed on, and the metrics manager comes from
            // Metrics.getMetricsManager().
            this(context,
                 eventHandler,
                 metadataEncounteredCallback,
                 localContentManager,
                 stateManagerWriteOnlyAccessor,
                 spotifyCommander,
                 Metrics.getMetricsManager(),
                 allowExternalTrackControl,
                 textRenderer,
                 audioAttributes,
                 isAudioAttributesExperiment);
    }

    void setMainPlayerQueue(MainPlayerQueue mainPlayerQueue) {
        mMainPlayerQueue = mainPlayerQueue;
    }

    void setInternalPlayerListener(InternalPlayerListener listener) {
        mListener = listener;
    }

    protected InternalPlayerListener getListener() {
        return mListener;
    }

    protected InternalPlayer getInternalPlayer() {
        return mPlayer;
    }

    public boolean isExternalTrackControlAllowed() {
        return mAllowExternalTrackControl;
    }


    /**
     * Plays the {@code currentStream} and resumes whole home audio operations if it has come unpaused.
     * @throws FetchException
     */
    public void play() throws FetchException {
        if(mPlayer == null ){
            Log.e(TAG, "play: called with null internal player");
            return;
        }
        play(getCurrentPosition());
    }

    /**
     * Prepares the player to play at the supplied {@code position}.
     *
     * @param position Position to seek to onPrepared
     * @throws FetchException
     */
    private void play(final long position) throws FetchException {
        mThreadAccessProtector.verifyCallingThread();

        final TrackInfo trackInfo = getTrackInfo();

        Log.i(TAG, String.format("play: called with trackInfo [%s]", trackInfo));

        // The seek happens only when the gap exceeds the threshold. For example, with 250 ms,
        // current 10000 and target 10200 do not seek, but 10300 does. When called from play() both
        // positions are the current position, so no seek happens.
        conditionalSeekTo(getCurrentPosition(), position, false, getSeekThreshold(trackInfo));
        updateTrackInfoPosition();

        if (mWHADelegate.needsPreparation(trackInfo)) {
            mWHADelegate.prepareForPlayback(trackInfo);
        } else {
            // Whole Home Audio track is already prepared, can start playing.
            mPlayer.updateSynchronizedPlaybackTimeMapping();
            // This must be read before setPlayWhenReady(true). It is true only if the player was
            // paused or stopped, and only then is onStarted issued here.
            final boolean isAvspPlayRequest = !mPlayer.getPlayWhenReady();
            mPlayer.setPlayWhenReady(true);

            if (isAvspPlayRequest && mIsHandlingStream && mCallback != null) {
                // ExoPlayer/Spotify player is stopped or paused, the playback method wasn't called from onPrepared, we can issue a callback now.
                // Internal players should call onStarted directly.
                mCallback.onStarted(trackInfo);
            }
        }
    }

    public TrackInfo getTrackInfo() {
        final TrackInfo trackInfo = mPlayer != null ? mPlayer.getTrackInfo() : null;

        if (trackInfo != null) {
            // Adding a reference to TrackInfo to allow callers to use TrackInfo to retrieve position at all times
            // When a caller asks MainPlayer the position
            trackInfo.setPosition(getCurrentPosition());
        } else {
            Log.w(TAG, "getTrackInfo: The current stream is null, has the player been \'stopped\'?");
        }

        return trackInfo;
    }

    public void updateTrackInfoPosition() {
        mThreadAccessProtector.verifyCallingThread();
        final TrackInfo trackInfo = getTrackInfo();

        if (trackInfo != null) {
            trackInfo.setPosition(getCurrentPosition());
        }
    }

    public void setAudioAttributes(final AudioAttributes audioAttributes) {
        // This throws unless the audio attributes experiment flag was set at construction. The
        // attributes are also kept for players set later.
        if (!mIsAudioAttributesExperiment) {throw new RuntimeException("setAudioAttributes is in experiment, don't use it as official function");}
        mAudioAttributes = audioAttributes;
        if (mPlayer != null && mAudioAttributes != null) {
            mPlayer.setAudioAttributes(mAudioAttributes);
        }
    }

    public boolean hasQueuedStreams() {
        return !mMainPlayerQueue.isEmpty();
    }

    /**
     * Pause the current playback.
     */
    public void pause() {
        mThreadAccessProtector.verifyCallingThread();
        Log.i(TAG, "pause");

        if(getTrackInfo() == null) {
            Log.w(TAG, "pause: called with no prepared stream");
            return;
        }

        // Cancel any outstanding request. Note that we don't tear down the cluster.
        mWHADelegate.cancelOutstandingRequests();

        // The synchronized time mapping of a Whole Home Audio track is invalidated on pause. play
        // refreshes it through updateSynchronizedPlaybackTimeMapping when no preparation is
        // needed.
        if (WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(mCurrentTrackInfo)) {
            mWHADelegate.invalidateTimeMapping(mCurrentTrackInfo);
        }

        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            if (mCallback != null) {
                mCallback.onPaused(getTrackInfo());
            }
        }
    }

    /**
     * Stop Main Player and go to idle state while clearing out queue of tracks.
     */
    public void stop() {
        stop(true, true);
    }

    /**
     * Pause playing and stop Exo playback, while clearing the queue.
     *
     * @param goingIdle  whether to set to PlaybackState to IDLE
     */
    void stop(final boolean goingIdle) {
        stop(goingIdle, true);
    }

    /**
     * Pause playing and stop Exo playback, while optionally clearing the queue.
     *
     * @param goingIdle  whether to set to PlaybackState to IDLE
     * @param clearQueue determine if the queue of audio should be cleared
     */    void stop(final boolean goingIdle, final boolean clearQueue) {
        mThreadAccessProtector.verifyCallingThread();

        Log.i(TAG, String.format("stop: goingIdle [%b], clearQueue [%b]", goingIdle, clearQueue));

        // pause is a no-op when no track is loaded, so stop still releases and clears in that
        // case.
        pause();

        if (clearQueue) {
            clearEnqueued();
        }
        releaseCurrentPlayer();
        if (goingIdle) {
            onPlaybackPaused();
            // Order matters: onPlaybackPaused marks STOPPED, and only then is the state manager's
            // track cleared. The player is already released by this point, so the position is not
            // refreshed.
            mStateManagerWriteOnlyAccessor.setTrackInfo(null);
        }
    }

    /**
     * Deletes the {@link InternalPlayer} corresponding to the provided {@code streamId}.  Relevant for both queued
     * content as well as in-flight.
     *
     * @param streamId
     */
    public void cancelStream(final String streamId) {
        mThreadAccessProtector.verifyCallingThread();
        Log.i(TAG, String.format("cancelStream: called on streamId [%s]", streamId));

        if (!mAllowExternalTrackControl) {
            Log.e(TAG, "cancelStream: not allowed in this configuration.");
            return;
        }

        if (getTrackInfo() == null && mMainPlayerQueue.isEmpty()) {
            Log.w(TAG, "cancelStream: no streams to cancel");
            return;
        }

        final TrackInfo trackInfo = getTrackInfo();
        String trackId = trackInfo == null ? null : trackInfo.getTrackId();

        // Spotify tracks are matched by source URI instead of track id.
        if (trackInfo instanceof SpotifyTrackInfo) {
            trackId = ((SpotifyTrackInfo) trackInfo).getSourceUri();
        }

        // TODO: this might be too naive for multiple queued, the same track.
        if (trackId != null && trackId.equals(streamId)) {
            Log.v(TAG, String.format("cancelStream: Current TrackInfo [%s]", trackInfo));
            // The queue is kept, so queued tracks survive cancelling the current one.
            stop(true, false);
        } else {
            Log.v(TAG, "cancelStream: Canceling queued item");
            // This is also reached when no track is current. An id not found in the queue is
            // passed on as is.
            mMainPlayerQueue.removeTrack(streamId);
        }
    }

    /**
     * Sets the current track.  If the {@code trackInfo} has the same audio source as the current track,
     * {@code pause()} will be called and a seek will be done if needed to {@code trackInfo.getPosition()}.
     * <p>
     * Otherwise the track is prepared through {@link #prepareTrack(TrackInfo)}.
     *
     * @param trackInfo
     */
    public void setTrack(final TrackInfo trackInfo) throws FetchException, InternalPlayer.MediaUnsupportedException, ParseException {
        Log.i(TAG, String.format("setTrack: TrackInfo [%s]", trackInfo));
        mThreadAccessProtector.verifyCallingThread();

        // trackInfo must not be null, since it is dereferenced here.
        if (!trackInfo.hasSameAudioSource(getTrackInfo())) {
            Log.d(TAG, "setTrack: Stream not equal to current track, preparing");
            prepareTrack(trackInfo);
        } else {
            Log.d(TAG, String.format("setTrack: Stream equal to current track, pausing and resuming from position [%d]", trackInfo.getPosition()));
            pause();
            final long targetPosition = trackInfo.getPosition();
            conditionalSeekTo(getCurrentPosition(), targetPosition, false, getSeekThreshold(trackInfo));
            getTrackInfo().setSynchronizedPlaybackTimeMapping(trackInfo.getSynchronizedPlaybackTimeMapping());
            mPlayer.updateSynchronizedPlaybackTimeMapping();
            // The queue is cleared even when the track is only resumed or repositioned.
            clearEnqueued();
        }
    }

    void conditionalSeekTo(final long currentPosition, final long targetPosition, final boolean force, final long seekPositionDifferenceThreshold) {
        mThreadAccessProtector.verifyCallingThread();
        // only seek if the difference between the current and target position is above the
        // synchronization threshold, or if we're told to force it.
        if (force || Math.abs(currentPosition - targetPosition) > seekPositionDifferenceThreshold) {
            mPlayer.seekTo(targetPosition, force);
        }
    }

    private long getSeekThreshold(final TrackInfo trackInfo) {
        // Whole Home Audio tracks use the delegate's threshold, and all others use
        // SEEK_POSITION_DIFF_THRESHOLD_MS.
        return WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(trackInfo)
                ? mWHADelegate.getConditionalSeekThreshold()
                : SEEK_POSITION_DIFF_THRESHOLD_MS;
    }

    /**
     * Prepares the player for playback of the stream derived from {@code trackInfo}.
     *
     * @param trackInfo
     * @throws FetchException
     * @throws InternalPlayer.MediaUnsupportedException
     * @throws ParseException
     */
    public void prepareTrack(final TrackInfo trackInfo) throws FetchException, InternalPlayer.MediaUnsupportedException, ParseException {
        Log.i(TAG, String.format("prepareTrack: trackInfo [%s]", trackInfo));

        // This must be computed before enqueueNext or setInternalPlayer replaces mCurrentTrackInfo
        // with the new track.
        final boolean escapingCurrentClusterGroup = isEscapingCurrentClusterGroup(trackInfo);
        mThreadAccessProtector.verifyCallingThread();

        final InternalPlayer jumpToPlayer = mMainPlayerQueue.popPlayerByTrackInfo(trackInfo);
        if (jumpToPlayer != null) {
            Log.d(TAG, "prepareTrack: Found track in queue, jumping queue");
            ReplaceAllEventMetricsStopwatch.setQueueMode(true);

            // Current track is still in the queue, jump to the requested track
            endCurrentTrack(escapingCurrentClusterGroup, false);

            setInternalPlayer(jumpToPlayer); // this track is already fetched and parsed, use it
            clearEnqueued(); //TODO: this is a hack, but the queue must be emptied when setTrack is called unless handling skipping
        } else {
            final boolean queueMode = false;
            ReplaceAllEventMetricsStopwatch.setQueueMode(queueMode);
            // User intends to actually prepare/play a different track, not something that's already in the queue (or queued for fetching)
            // This means that the current track and it's pipelined future have to go (they're stale now)
            if (mPlayer != null) {
                // This clears the queue and releases the player, leaving mIsHandlingStream false.
                // The enqueueNext below therefore advances straight to the new track.
                endCurrentTrack(escapingCurrentClusterGroup, true);
            } else {
                clearEnqueued(); //TODO: this is a hack, but the queue must be emptied when setTrack is called unless handling skipping
            }

            // Go get the new one
            enqueueNext(trackInfo);
        }
    }

    boolean isEscapingCurrentClusterGroup(final TrackInfo trackInfo) {
        // Check to see if we're currently handling a WHA track. If so, we'll need to stop
        // ingesting samples when the next request to prepare a WHA track has a different clusterId
        // than the current track.
        return WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(mCurrentTrackInfo)
                && !mCurrentTrackInfo.hasSameClusterId(trackInfo);
    }

    /**
     * Enqueues the next {@code TrackInfo} in the {@link MainPlayerQueue}.  If no stream is currently being
     * handled, advances to the next enqueued player.
     *
     * @param trackInfo
     * @throws FetchException
     * @throws InternalPlayer.MediaUnsupportedException
     * @throws ParseException
     */
    public void enqueueNext(final TrackInfo trackInfo) throws FetchException, InternalPlayer.MediaUnsupportedException, ParseException {
        mThreadAccessProtector.verifyCallingThread();

        // A null track is ignored, so nothing is queued and nothing advances.
        if (trackInfo == null) {
            return;
        }

        Log.i(TAG, String.format("enqueueNext: TrackId [%s]", trackInfo.getTrackId()));
        mMainPlayerQueue.enqueueNext(trackInfo);

        // A new track starts only when nothing is being handled. Otherwise it waits in the queue
        // until onPlayerEnded advances to it.
        final boolean queueWasEmpty = !mIsHandlingStream;

        // If we're not currently playing anything, we want to advance the playable queue
        if (queueWasEmpty) {
            Log.d(TAG, "enqueueNext: nothing in queue, getting next player");
            advanceToNextEnqueuedPlayer();
        }
    }

    /**
     * Clears out the queue of {@link InternalPlayer} instances.
     */
    public void clearEnqueued() {
        mThreadAccessProtector.verifyCallingThread();
        Log.i(TAG, "clearEnqueued");
        mMainPlayerQueue.clear();
    }

    /**
     * Clean up and stop and release the {@link InternalPlayer} for the current stream.
     * <p>
     * Relevant even if the current stream is queued content and the current stream is being pre-emptively replaced.
     */
    private void releaseCurrentPlayer() {
        mThreadAccessProtector.verifyCallingThread();
        Log.v(TAG, "releaseCurrentPlayer: calls stop on Exo");

        if (mPlayer != null) {
            // Playback is halted before stop and release. Afterwards getTrackInfo returns null
            // until another player is set.
            mPlayer.setPlayWhenReady(false);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        // This is cleared even when no player was set, so the next enqueueNext advances
        // immediately.
        mIsHandlingStream = false;
    }

    /**
     * Get the current position of the active MediaPlayer
     *
     * @return CurrentPosition or 0 if no players available
     */
    public long getCurrentPosition() {
        // This returns 0 with no player, while getBufferedPosition returns -1 and getDuration
        // returns -1.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0l;
    }

    /**
     * Get the buffered position of the currently track
     *
     * @return bufferedPosition in milliseconds, or -1 if no players available
     */
    public long getBufferedPosition() {
        return mPlayer != null ? mPlayer.getBufferedPosition() : -1L;
    }

    public boolean seekTo(final long position) {
        mThreadAccessProtector.verifyCallingThread();
        // This returns false and does not seek when no player holds a track.
        if (getTrackInfo() == null) {
            Log.w(TAG, "seekTo: no stream. returning...");
            return false;
        }
        mPlayer.seekTo(position);
        updateTrackInfoPosition();
        return true;
    }

    public long getDuration() {
        if (getTrackInfo() == null) {
            Log.w(TAG, "getDuration: no stream, returning DURATION_UNAVAILABLE");
            return -1L;
        }
        return mPlayer.getDuration();
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    /**
     * Release all associated resources.
     */
    public void release() {
        Log.i(TAG, "release");
        mThreadAccessProtector.verifyCallingThread();
        releaseCurrentPlayer();
        // With the callback cleared, later errors reaching ErrorReporter.onPlayerError are
        // dropped.
        mCallback = null;
        mMainPlayerQueue.release();
        mIsHandlingStream = false;
    }

    public void setVolume(final float volume) {
        mThreadAccessProtector.verifyCallingThread();
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public void setSurfaceHolder(@Nullable final SurfaceHolder surfaceHolder) {
        mThreadAccessProtector.verifyCallingThread();

        mSurfaceHolder = surfaceHolder;
        if (mPlayer != null) {
            mPlayer.setSurfaceHolder(surfaceHolder);
        } else {
            Log.i(TAG, "setSurfaceHolder: player is null");
        }
    }

    /**
     * Called when the player reports STATE_ENDED. Chains back to play or teardown playback if the
     * player has no more tracks queued.
     *
     * @throws FetchException
     */
    protected void onPlayerEnded() throws FetchException, InternalPlayer.MediaUnsupportedException, ParseException {
        Log.i(TAG, "onPlayerEnded");
        mThreadAccessProtector.verifyCallingThread();

        // The track must be captured before releaseCurrentPlayer, because getTrackInfo returns
        // null once mPlayer is null.
        final TrackInfo trackInfo = mIsHandlingStream
                ? getTrackInfo()
                : null;

        // The final position is written into the TrackInfo while the old player still exists.
        updateTrackInfoPosition();
        releaseCurrentPlayer();
        mStateManagerWriteOnlyAccessor.setTrackState(TrackState.FINISHED);

        // Advance to the next queued player, if there is one.
        if (!mMainPlayerQueue.isEmpty()) {
            // The next queued player becomes current before onStreamFinished is issued for the
            // finished track.
            advanceToNextEnqueuedPlayer();
            //verify that we have actually received next player and it was prepared
            if (mPlayer != null && mPlayer.getPlaybackState() != ExoPlayer.STATE_READY) {
                mMetricsManager.recordOccurrence(Metrics.AMPMetric.MAIN_PLAYER_UNPREPARED_PLAYER_RECEIVED);
            } else if (mPlayer == null) {
                Log.w(TAG, "Got null mPlayer after advanceToNextEnqueuedPlayer call");
            }
        }

        if (trackInfo != null) {
            mCallback.onStreamFinished(trackInfo);
            releaseStream(trackInfo);
        }

        // The stop-after-last-track flag is consumed here and reset, so it applies to one track
        // end only.
        if (getTrackInfo() == null || mStopPlayer) {
            // We finished playing all the tracks in the queue.
            Log.i(TAG, "onPlayerEnded: Finished playing through play queue");
            mStopPlayer = false;
            stop();
            return;
        }

        // Under external track control, only Spotify tracks continue automatically. Other tracks
        // wait for an explicit play.
        if (mAllowExternalTrackControl && !(getTrackInfo() instanceof SpotifyTrackInfo)) {
            // With external track control, only Spotify tracks are resumed automatically.
            return;
        }

        // getTrackInfo has just set the position to the player's current one, so this plays
        // without seeking.
        play(getTrackInfo().getPosition());
    }

    /**
     * Set to true if you want the player to stop playing immediately after the current track.
     *
     * @param stopPlayer
     */
    public void setStopPlayerAfterLastTrack(final boolean stopPlayer) {
        mThreadAccessProtector.verifyCallingThread();
        mStopPlayer = stopPlayer;
    }

    /**
     * Advances the playable queue by popping the front player from the {@link MainPlayerQueue}.  If
     * present, {@code setInternalPlayer} is called upon it.  Otherwise a player error is reported.
     * <p>
     * This method should not be called without ensuring that the current player
     * is in an appropriate state, as {@code setInternalPlayer} clobbers said field
     * without consideration to its state.
     *
     * @throws FetchException
     * @throws InternalPlayer.MediaUnsupportedException
     * @throws ParseException
     */
    private void advanceToNextEnqueuedPlayer() throws FetchException, InternalPlayer.MediaUnsupportedException, ParseException {
        mThreadAccessProtector.verifyCallingThread();
        final InternalPlayer audioPlayer = mMainPlayerQueue.popFrontPlayer();

        if (audioPlayer != null) {
            setInternalPlayer(audioPlayer);
        } else {
            // An empty queue is reported as a player error. This stops playback when a callback is
            // set.
            mErrorReporter.onPlayerError(null, new ExoPlaybackException("Queue empty, could not advance to the next player"));
        }
    }

    /**
     * Tears down the current track, optionally stopping its whole home audio playback.
     *
     * @param tearDownWha if true and there is a current track, the wha playback for its cluster is stopped.
     * @param clearQueue if true, deletes queued InternalPlayer instances
     */
    void endCurrentTrack(final boolean tearDownWha, final boolean clearQueue) {
        mThreadAccessProtector.verifyCallingThread();

        Log.d(TAG, String.format("endCurrentTrack: tearDownWHA [%b], clearQueue [%b]", tearDownWha, clearQueue));

        // Pause & cleanup the current player.
        stop(false, clearQueue);

        // Detach and cleanup WholeHomeAudio, if we were in it and were told to tear down the stream.
        if (tearDownWha && mCurrentTrackInfo != null) {
            final String clusterId = mCurrentTrackInfo.getClusterInfo().getClusterId();
            // tearDownWha is only true when the next track is in a different cluster, or is not a
            // Whole Home Audio track.
            mWHADelegate.stopPlayback(clusterId, "CLIENT_ID_AUDIOPLAYER", tearDownWha);
        }
        onPlaybackPaused();
    }

    /**
     * Sets a reference to the current player instance on our MainPlayer.  When an InternalPlayer is set as
     * the current, our MainPlayer reflects its state through Callback.
     *
     * @param player the InternalPlayer to use
     */
    private void setInternalPlayer(InternalPlayer player) {
        mThreadAccessProtector.verifyCallingThread();
        mPlayer = player;
        // Volume, surface and audio attributes set while no player existed are applied here, so
        // they carry over to each new player.
        mPlayer.setVolume(mVolume);
        if (mSurfaceHolder != null) {
            mPlayer.setSurfaceHolder(mSurfaceHolder);
        }
        if (mAudioAttributes != null) {
            mPlayer.setAudioAttributes(mAudioAttributes);
        }
        try {
            mPlayer.setErrorReporter(mErrorReporter);
        } catch (Exception e) {
            Log.e(TAG, "setInternalPlayer: Cached exception encountered while updating to new player: ", e);
            // If the error reporter cannot be set, the rest of the setup is skipped. The player
            // stays in mPlayer, no listener is added, and mIsHandlingStream is left unchanged.
            return;
        }
        // The listener starts from the new player's current state. A prebuffered player that is
        // already READY therefore does not look like a fresh transition to READY when it is
        // attached.
        mListener = new InternalPlayerListener(mPlayer.getPlaybackState());
        mPlayer.addListener(mListener);

        // uses accessor to get latest (refreshed) trackinfo
        final TrackInfo trackInfo = mPlayer.getTrackInfo();
        Log.d(TAG, "setInternalPlayer: received player with trackinfo: " + trackInfo); // NOSONAR
        setCurrentTrackInfo(trackInfo);
        TrackMetricFactory.TRACK_PLAYED_COUNT.recordUnqualifiedOccurrence().recordQualifiedOccurrence(trackInfo);

        // A new player instance is now handling the stream.
        mIsHandlingStream = true;
    }

    void setCurrentTrackInfo(final TrackInfo trackInfo) {
        mCurrentTrackInfo = trackInfo;
        mStateManagerWriteOnlyAccessor.setTrackInfo(trackInfo);
    }

    SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    void releaseStream(final TrackInfo trackInfo) {
        mThreadAccessProtector.verifyCallingThread();

        if (trackInfo == null) {
            return;
        }

        try {
            if (trackInfo instanceof AudioPlayerTrackInfo) {
                final TypedStream typedStream = ((AudioPlayerTrackInfo) trackInfo).getTypedStream();

                // Release the stream using the local content manager.
                if (typedStream.getDataType() == StreamFormatType.CID && mLocalContentManager != null) {
                    mLocalContentManager.release(typedStream.getStreamUrl());
                }
            }
        } catch (final FetchException fetchException) {
            // Ignored; there is nothing to release.
        }
    }

    /**
     * Called after onPlaybackStarted() has been issued from the underlying player implementation.
     */
    void onPlaybackStarted() {
        mThreadAccessProtector.verifyCallingThread();

        updateTrackInfoPosition();

        if (mUnderrunTimerRunning) {
            mMetricsManager.stopTimer(Metrics.AMPMetric.PLAYBACK_BUFFER_UNDERRUN_DURATION);
            mUnderrunTimerRunning = false;
        }

        mStateManagerWriteOnlyAccessor.setTrackState(TrackState.PLAYING);
    }

    /**
     * Called after onPlaybackPaused() has been issued from the underlying player implementation.
     */
    void onPlaybackPaused() {
        mThreadAccessProtector.verifyCallingThread();
        updateTrackInfoPosition();
        mStateManagerWriteOnlyAccessor.setTrackState(TrackState.STOPPED);
    }

    /**
     * Called after onPlaybackBufferUnderrun() has been issued from the underlying player implementation.
     */
    void onPlaybackBufferUnderrun() {
        mThreadAccessProtector.verifyCallingThread();
        updateTrackInfoPosition();

        // An underrun is counted only when buffering follows playing, not during the initial load.
        // The timer started here is stopped in onPlaybackStarted. mCurrentTrackInfo must not be
        // null.
        if (mCurrentTrackInfo.getTrackState() == TrackState.PLAYING) {
            mMetricsManager.recordOccurrence(Metrics.AMPMetric.PLAYBACK_BUFFER_UNDERRUN);
            mMetricsManager.startTimer(Metrics.AMPMetric.PLAYBACK_BUFFER_UNDERRUN_DURATION);
            mUnderrunTimerRunning = true;
        }

        mStateManagerWriteOnlyAccessor.setTrackState(TrackState.BUFFERING);
    }

    /**
     * @return The error reporter for interfacing with the general MainPlayer.
     */
    ErrorReporter getErrorReporter() {
        return mErrorReporter;
    }

    void setErrorReporter(ErrorReporter errorReporter) {
        mErrorReporter = errorReporter;
    }


    void setWHADelegate(final WholeHomeAudioPlaybackDelegate whaDelegate) {
        mWHADelegate = whaDelegate;
    }

    public interface Callback {
        void onStarted(TrackInfo currentTrackInfo);

        void onPaused(TrackInfo currentTrackInfo);

        void onStreamFinished(TrackInfo currentTrackInfo);

        void onPlayerError(TrackInfo currentTrackInfo, Exception error);

        void onFetchException(FetchException e);

        void onParseException(ParseException e);
    }

    public class ErrorReporter {
        public void onPrepareError(final TrackInfo trackInfo, final Exception e) {
            Log.e(TAG, String.format("onPrepareError: Failed to render the stream for trackInfo [%s]", trackInfo), e);
            // IOExceptions become fetch errors, and anything else becomes a player error. Either
            // way the player goes idle and the queue is cleared.
            if (e instanceof IOException) {
                mCallback.onFetchException(new FetchException((IOException) e, trackInfo));
            } else {
                mCallback.onPlayerError(trackInfo, new Exception("Error building track renderers for track: " + trackInfo, e));
            }
            // The error is recorded as 1.0 here and success as 0.0 in onPrepareSuccess, so the
            // metric's average is the prepare failure rate.
            TrackMetricFactory.TRACK_PREPARE_ERROR.recordUnqualifiedCount(1.0).recordQualifiedCount(trackInfo, 1.0);
            stop(true);
        }

        public void onPrepareSuccess(final TrackInfo trackInfo) {
            TrackMetricFactory.TRACK_PREPARE_ERROR.recordUnqualifiedCount(0.0).recordQualifiedCount(trackInfo, 0.0);
        }

        public void onPlayerError(final TrackInfo trackInfo, final Exception e) {
            Log.d(TAG, "onPlayerError being handled", e);

            // Without a callback, for example after release, the error is neither reported nor
            // acted on, and playback is not stopped.
            if (mCallback == null) {
                return;
            }
            updateTrackInfoPosition();
            mCallback.onPlayerError(getTrackInfo(), new Exception("Player error occurred: " + e.getMessage(), e));

            // If the failing track is the current one, this counts as a mid-playback failure.
            // Otherwise it counts as a failure while moving to the next track.
            final TrackMetricFactory errorTrackMetricFactory = getTrackInfo() != null && getTrackInfo().hasSameAudioSource(trackInfo)
                    ? TrackMetricFactory.MID_PLAYBACK_FATAL
                    : TrackMetricFactory.TRACK_PROGRESSION_FATAL;

            errorTrackMetricFactory.recordUnqualifiedOccurrence();
            if (trackInfo != null) {
                errorTrackMetricFactory.recordQualifiedOccurrence(trackInfo);
            }

            stop(true);
        }

        public void onLoadError(final TrackInfo trackInfo, final Exception e) {
            if (WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(trackInfo)) {
                mMetricsManager.recordOccurrence(Metrics.SampleSourceLoadErrorMetric.WHA_LOAD_ERROR);

                // Treat load errors on the current track just like player errors
                if (trackInfo.hasSameAudioSource(mCurrentTrackInfo)) {
                    final String loadErrorOnTrackId = String.format("onLoadError: Stopping player due to load error on wha track [%s]", trackInfo.getTrackId());
                    Log.i(TAG, loadErrorOnTrackId);
                    onPlayerError(trackInfo, new ExoPlaybackException(e));
                } else if (mCurrentTrackInfo != null && trackInfo != null) {
                    Log.d(TAG, String.format("onLoadError: Not stopping player for error on non-current track, current [%s], error [%s]", mCurrentTrackInfo.getTrackId(), trackInfo.getTrackId()));
                }
            } else {
                Log.i(TAG, "onLoadError: error for non-wha track");
                // Load errors on tracks that are not Whole Home Audio never stop playback. They
                // are only counted, and a null track is not counted at all.
                if (trackInfo != null) {
                    if (trackInfo.hasSameAudioSource(mCurrentTrackInfo)) {
                        mMetricsManager.recordOccurrence(Metrics.SampleSourceLoadErrorMetric.DEFAULT_LOAD_ERROR);
                        TrackMetricFactory.CURRENT_TRACK_LOAD_ERROR.recordUnqualifiedOccurrence().recordQualifiedOccurrence(trackInfo);
                    } else {
                        mMetricsManager.recordOccurrence(Metrics.SampleSourceLoadErrorMetric.FUTURE_TRACK_LOAD_ERROR);
                        TrackMetricFactory.FUTURE_TRACK_LOAD_ERROR.recordUnqualifiedOccurrence().recordQualifiedOccurrence(trackInfo);
                    }
                }
            }
        }
    }

    /**
     * Listener for propagating player events through the MainPlayer's state updaters.
     * Detachable to allow for reuse across InternalPlayer instances.
     */
    class InternalPlayerListener extends AttachedListener {
        private boolean mInCallback = false;
        private boolean mCommittedPlayWhenReady = false;
        private int mPlaybackState;
        Timer mTimer;

        class PlayerStuckTimerTask extends TimerTask {
            private final Handler mHandler;

            PlayerStuckTimerTask(final Handler handler) {
                mHandler = handler;
            }

            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so the report is posted to the
                // Handler made in scheduleTimer. That Handler is bound to the thread that
                // scheduled it, which is the thread verifyCallingThread accepts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the listener has been detached from its player in the meantime, the
                        // stuck report is dropped.
                        if (InternalPlayerListener.this.getPlayer() != null) {
                            MainPlayer.this.getErrorReporter().onPlayerError(
                                    MainPlayer.this.getTrackInfo(),
                                    new ExoPlaybackException(String.format(Locale.US, "Player has been buffering for at least %d seconds: [%s]",
                                            TimeUnit.MILLISECONDS.toSeconds(PLAYER_STUCK_TIMEOUT_MS), InternalPlayerListener.this.getPlayer().getTrackInfo())));
                        }
                    }
                });
            }
        }

        /**
         * Creates a {@code InternalPlayerListener} using the provided state.
         *
         * @param playbackState a {@code ExoPlayer} playback state value (i.e. {@code ExoPlayer.STATE_READY})
         */
        public InternalPlayerListener(final int playbackState) {
            mPlaybackState = playbackState;
        }

        public InternalPlayerListener() {
            this(0);
        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            try {
                if (playbackState == ExoPlayer.STATE_READY) {
                    // The timer is started only for READY, but the finally block stops it on every
                    // path, including the early return.
                    mMetricsManager.startTimer(Metrics.AMPMetric.MAIN_PLAYER_STATECHANGE_READY);
                }

                playerCheck(playbackState);
                // Repeated reports of the same state are ignored, and so is a state change that
                // arrives while a callback is running. A callback can reach onPlayerEnded, which
                // swaps players and listeners.
                if (mCallback == null || mPlaybackState == playbackState || mInCallback) {
                    return;
                }
                // Guard against re-entrant state callbacks.
                mInCallback = true;
                // The committed playWhenReady is used rather than the argument, so play and pause
                // reactions follow what the player has committed to. mPlaybackState is updated
                // only after the callback returns.
                triggerStateCallback(playbackState, mCommittedPlayWhenReady);
                mPlaybackState = playbackState;
                mInCallback = false;
            } finally {
                mMetricsManager.stopTimer(Metrics.AMPMetric.MAIN_PLAYER_STATECHANGE_READY);
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
            Log.d(TAG, "playWhenReadyCommitted");
            final boolean playWhenReady = MainPlayer.this.mPlayer.getPlayWhenReady();

            // Nothing happens when the committed value is unchanged. For example, if READY was
            // seen while paused and true is then committed, onPlaybackStarted fires for READY
            // without a new state change.
            if (playWhenReady != mCommittedPlayWhenReady) {
                mCommittedPlayWhenReady = playWhenReady;
                // Only the committed playWhenReady changed, so issue the callback for the last known state.
                triggerStateCallback(mPlaybackState, playWhenReady);
            }
        }

        private void triggerStateCallback(final int playbackState, final boolean playWhenReady) {
            Log.d(TAG, String.format("triggerStateCallback for playbackState [%s]; playWhenReady [%s]", playbackState, playWhenReady));
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    if (playWhenReady) {
                        try {
                            onPlayerEnded();
                        } catch (InternalPlayer.MediaUnsupportedException e) {
                            mCallback.onPlayerError(e.getStream(), e);
                        } catch (ParseException e) {
                            mCallback.onParseException(e);
                        } catch (FetchException e) {
                            mCallback.onFetchException(e);
                        }
                    }
                    break;

                case ExoPlayer.STATE_READY:
                    if (playWhenReady) {
                        onPlaybackStarted();
                    } else {
                        onPlaybackPaused();
                    }
                    break;

                case ExoPlayer.STATE_BUFFERING:
                    if (playWhenReady) {
                        onPlaybackBufferUnderrun();
                    }
                    break;

                default:
                    Log.d(TAG, String.format("triggerStateCallback: Not doing anything for state [%s], playWhenReady [%s]", playbackState, playWhenReady));
            }
        }

        @Override
        public void onPlayerError(final ExoPlaybackException error) {
            try {
                final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                // Errors are expected to come from the player, not from AMP code.
                if (stackTraceElements[3].getClassName().contains("alexamediaplayer")) {
                    Log.wtf(TAG, "unexpected onPlayerError call from AMP!", new RuntimeException());
                }
            } catch (Exception e) {
                Log.e(TAG, "exception encountered while trying to determine caller", e);
            }
        }

        @Override
        public void detachPlayer() {
            cancelTimer();
            super.detachPlayer();
        }

        void playerCheck(final int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_PREPARING:
                case ExoPlayer.STATE_BUFFERING:
                    scheduleTimer();
                    break;
                case ExoPlayer.STATE_IDLE:
                case ExoPlayer.STATE_READY:
                    cancelTimer();
                    break;
                default:
                    break;
            }
        }

        private void scheduleTimer() {
            // Only one stuck timer is pending at a time. Every PREPARING or BUFFERING report
            // restarts the 30 s window instead of adding to it.
            cancelTimer();
            Log.i(TAG, "Scheduling new player stuck timer");
            mTimer = new Timer();
            // new Handler() binds to the calling thread's Looper, so the timer must be scheduled
            // from the player thread.
            final PlayerStuckTimerTask task = new PlayerStuckTimerTask(new Handler());
            // Reports a player error if the player stays preparing or buffering for too long.
            mTimer.schedule(task, PLAYER_STUCK_TIMEOUT_MS);
        }

        private void cancelTimer() {
            if (mTimer != null) {
                Log.i(TAG, "Cancelling player stuck timer");
                // mTimer is not nulled, so a later cancelTimer cancels the same Timer again.
                mTimer.cancel();
            }
        }
    }

    public static class PlaybackException extends Exception {
        public PlaybackException(final String detailMessage, final Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
