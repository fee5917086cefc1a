/*
 * Drives AVS AudioPlayer progress reporting from player state. It registers with the StateManager
 * for track and player state changes and keeps up to two report timers: a one-time report after an
 * initial delay and a recurring report at a fixed interval. Both are built from the track info
 * when the track goes IDLE while AudioPlayer is active. PLAYING starts them, BUFFERING and STOPPED
 * pause them, and FINISHED or an IDLE track or player state pauses and drops them. When a timer
 * fires, its callback refreshes the track position on MainPlayer and sends the matching event with
 * the current playback state.
 */
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.os.Handler;
import android.util.Log;

import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioProgressReportDelayElapsedEvent;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioProgressReportIntervalElapsedEvent;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.playback.SeekCompleteListener;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PlaybackStateUtil;

/**
 * Class to manage progress reports, by implementing ProgressReport classes
 * with Player
 *
 */

public class ProgressReportsHandler extends AbstractAudioPlayerListener
    implements PlayerStateChangeListener, TrackStateChangeListener, SeekCompleteListener  {
    private static final String TAG = AMPLogger.tagForClass(ProgressReportsHandler.class);

    /**
     * Passed to every report created here, so their timers run on this Handler.
     */
    private final Handler mHandler;

    /**
     * Both slots are null until a report is created for a track, and null again after resetTimers.
     * The start and pause helpers skip a null slot.
     */
    private OneTimeProgressReport mOneTimeProgressReport;
    private RecurringProgressReport mRecurringProgressReport;

    /**
     * Created once and shared by every report built later, so each new report emits through the
     * same callback.
     */
    private final OneTimeProgressReportCallback mOneTimeProgressReportCallback;
    private final RecurringProgressReportCallback mRecurringProgressReportCallback;

    private final IAudioPlayerCommunicator mCommunicator;
    private final StateManager mStateManager;
    private final MainPlayer mMainPlayer;

    /**
     * Last track state seen. It is recorded even when AudioPlayer is not active, and
     * onSeekComplete reads it.
     */
    private TrackState mTrackState;

    public ProgressReportsHandler(
            final IAudioPlayerCommunicator communicator,
            StateManager stateManager,
            final Handler handler,
            MainPlayer mainPlayer) {

        mCommunicator = communicator;
        mStateManager = stateManager;
        mHandler = handler;
        mMainPlayer = mainPlayer;

        mStateManager.addTrackStateChangeListener(this);
        mStateManager.addPlayerStateChangeListener(this);
        mOneTimeProgressReportCallback = new OneTimeProgressReportCallback();
        mRecurringProgressReportCallback = new RecurringProgressReportCallback();
    }

    /**
     * Starts each report that exists and skips a null slot, so calling this with no reports does
     * nothing beyond refreshing the position.
     */
    private void resumeTimers() {
        Log.d(TAG, "resuming any stopped timers");

        // Update TrackInfo offset to start from correct offset for progress reports
        mMainPlayer.updateTrackInfoPosition();

        if (mOneTimeProgressReport != null) {
            Log.i(TAG, "Starting OneTime Progress Report: " + mOneTimeProgressReport);
            mOneTimeProgressReport.start();
        }

        if (mRecurringProgressReport != null) {
            Log.i(TAG, "Starting Recurring Progress Report");
            mRecurringProgressReport.start();
        }
    }

    /**
     * Pauses both reports but keeps them, so a later resumeTimers can start them again.
     * resetTimers pairs this with clearTimers to discard them.
     */
    private void pauseTimers() {
        Log.d(TAG, "stopping any running timers");

        if (mOneTimeProgressReport != null) {
            Log.i(TAG, "Pausing OneTime Progress Report");
            mOneTimeProgressReport.pause();
        }

        if (mRecurringProgressReport != null) {
            Log.i(TAG, "Pausing Recurring Progress Report");
            mRecurringProgressReport.pause();
        }
    }

    private void clearTimers() {
        // remove progress reports
        mOneTimeProgressReport = null;
        mRecurringProgressReport = null;
    }

    /**
     * Called on an IDLE track with AudioPlayer active, after the IDLE reset has already cleared
     * both slots. If the track needs no progress reports, the slots stay null and later PLAYING
     * states start nothing.
     */
    void initializeProgressReports(AudioPlayerTrackInfo trackInfo) {
        Log.d(TAG, "initializing progress reports for track: " + trackInfo.getTrackId());
        Log.v(TAG, "are progress reports required: " + trackInfo.isProgressReportRequired());
        if (trackInfo.isProgressReportRequired()) {
            initializeOneTimeProgressReport(trackInfo);
            initializeRecurringReport(trackInfo);
        }
    }

    private void initializeOneTimeProgressReport(AudioPlayerTrackInfo trackInfo) {
        final long initialialProgressDelay = trackInfo.getInitialProgressReportDelay();

        // A delay of 0 means no one-time report, and the slot keeps its value, which is null after
        // the IDLE reset. For example, a delay of 0 with a non-zero interval yields only the
        // recurring report.
        if (initialialProgressDelay == 0) {
            Log.d(TAG, "Initial delay is 0. No one time report to initialize");
            return;
        }

        Log.i(TAG, "initializing One Time progress report at delay = " + initialialProgressDelay);
        setCurrentOneTimeProgressReport(new OneTimeProgressReport(
                mMainPlayer, initialialProgressDelay, mHandler, mOneTimeProgressReportCallback));
    }

    /**
     * Package-visible setter and getter let other code in the package install or read a report
     * directly. The getter returns the ProgressReport supertype.
     */
    void setCurrentOneTimeProgressReport(final OneTimeProgressReport progressReport) {
        mOneTimeProgressReport = progressReport;
    }

    ProgressReport getCurrentOneTimeProgressReport() {
        return mOneTimeProgressReport;
    }

    private void initializeRecurringReport(AudioPlayerTrackInfo trackInfo) {
        final long interval = trackInfo.getRecurringProgressReportInterval();

        // Same rule as the delay: an interval of 0 leaves the recurring slot empty.
        if (interval == 0) {
            Log.d(TAG, "Interval is 0. No recurring progress report to initialize");
            return;
        }

        Log.i(TAG, "initializing recurring progress report at interval = " + interval);
        setCurrentRecurringProgressReport(
                new RecurringProgressReport(mMainPlayer, interval, mHandler, mRecurringProgressReportCallback));
    }

    void setCurrentRecurringProgressReport(final RecurringProgressReport progressReport) {
        mRecurringProgressReport = progressReport;
    }

    ProgressReport getCurrentRecurringProgressReport() {
        return mRecurringProgressReport;
    }

    /**
     * Pauses before clearing, so a dropped report is not left running. Once the fields are null,
     * nothing here can reach it to pause it.
     */
    private void resetTimers() {
        Log.d(TAG, "resetting ProgressReport timers");

        pauseTimers();
        clearTimers();
    }

    /**
     * Used after a seek. Pausing and then starting again goes through resumeTimers, which
     * refreshes the track position on MainPlayer before the reports start.
     */
    private void restartTimers() {
        Log.d(TAG, "resetting ProgressReport timers");
        pauseTimers();
        resumeTimers();
    }

    @Override
    public void onTrackStateChange(TrackState newTrackState, TrackState previousTrackState, StateBag info) {
        // Stored before the active check, so it follows every track state, not only AudioPlayer's.
        mTrackState = newTrackState;

        // An IDLE track drops the old reports whether or not AudioPlayer is active. For
        // AudioPlayer, the IDLE case below then builds new ones, so this reset must run first.
        if (newTrackState == TrackState.IDLE) {
            resetTimers();
        }

        if (!isAudioPlayerActive(info)) {
            Log.d(TAG, "AudioPlayer not active");
            return;
        }

        // The cast expects an active AudioPlayer's StateBag to carry AudioPlayerTrackInfo. The
        // value is only used in the IDLE case.
        final AudioPlayerTrackInfo audioPlayerTrackInfo = (AudioPlayerTrackInfo) info.getTrackInfo();
        switch (newTrackState) {
            // Drops the reports so none fires after the track has ended.
            case FINISHED:
                resetTimers();
                break;
            case PLAYING:
                resumeTimers();
                break;
            // Pauses without discarding, so a later PLAYING resumes the same reports.
            case BUFFERING:
            case STOPPED:
                pauseTimers();
                break;
            case IDLE:
                initializeProgressReports(audioPlayerTrackInfo);
                break;
            default:
                Log.e(TAG, "Unknown track state: " + newTrackState);
        }
    }

    @Override
    public void onPlayerStateChanged(PlayerState newPlayerState, PlayerState previousPlayerState, StateBag info) {
        // A player going IDLE discards the reports regardless of which component is active. No new
        // reports are built here; that happens only on an IDLE track state.
        if (newPlayerState == PlayerState.IDLE) {
            resetTimers();
        }
    }

    /**
     * On Seek Complete, restart the ProgressReport timers if the track is playing
     */
    @Override
    public void onSeekComplete() {
        // Only a playing track restarts the timers. A seek while paused or buffering leaves them
        // paused until the next PLAYING state resumes them.
        if (mTrackState == TrackState.PLAYING) {
            Log.d(TAG, String.format("onSeekComplete: trackState=[%s], restarting timers", mTrackState));
            restartTimers();
        } else {
            Log.d(TAG, String.format("onSeekComplete: trackState=[%s], do nothing", mTrackState));
        }
    }

    /**
     * Runs each time the recurring interval elapses. It refreshes the position first so the
     * attached playback state carries the current offset. With no communicator, the position is
     * still updated but no event is sent.
     */
    class RecurringProgressReportCallback implements ProgressReport.OnProgressReportTriggered {
        @Override
        public void onProgressReport() {
            Log.i(TAG, "Emitting recurring progress report");
            // Update TrackInfo offset before reporting progress to AVS
            mMainPlayer.updateTrackInfoPosition();

            if (mCommunicator != null) {
                mCommunicator.sendEvent(
                        AudioProgressReportIntervalElapsedEvent.builder().build(),
                        PlaybackStateUtil.get(mStateManager));
            }
        }
    }

    /**
     * Runs once when the initial delay elapses. Like the recurring callback, it updates the
     * position before sending, and sends nothing when no communicator was given.
     */
    class OneTimeProgressReportCallback implements ProgressReport.OnProgressReportTriggered {
        @Override
        public void onProgressReport() {
            Log.i(TAG, "Emitting one time progress report");
            // Update TrackInfo offset before reporting progress to AVS
            mMainPlayer.updateTrackInfoPosition();

            if (mCommunicator != null) {
                mCommunicator.sendEvent(
                        AudioProgressReportDelayElapsedEvent.builder().build(),
                        PlaybackStateUtil.get(mStateManager));
            }
        }
    }
}
