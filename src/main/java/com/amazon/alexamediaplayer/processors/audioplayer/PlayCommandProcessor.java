/*
 * Turns play commands into player actions in two phases. prepareCommand builds track info from
 * every stream of the audio item and sets or enqueues it on the player according to the play
 * behavior, recording any preparation failure for that command. handleCommand prepares the command
 * itself if that has not happened, then either stops the player and reports the recorded failure,
 * or starts playback depending on behavior and external track control. Prepared commands sit in a
 * queue bounded at thirty alongside a map of their outcomes; the two are kept in step, and a
 * command's entries are removed once it is handled. ClearQueueCommandProcessor calls clearCache to
 * discard all pending preparations.
 */
package com.amazon.alexamediaplayer.processors.audioplayer;

import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.api.commands.audioplayer.PlayCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors.PlayBehavior;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.Stream;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.WholeHomeAudioItem;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.InvalidCommandException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.ReplaceAllEventMetricsStopwatch;
import com.amazon.alexamediaplayer.playback.InternalPlayer;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.playback.SynchronizedTimeMapping;
import com.amazon.alexamediaplayer.playback.TypedStream;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.collect.EvictingQueue;

import java.util.HashMap;
import java.util.Map;

public class PlayCommandProcessor implements CommandProcessor<PlayCommand> {

    private static final String TAG = AMPLogger.tagForClass(PlayCommandProcessor.class);
    private final MainPlayer mPlayer;
    /**
     * Outcome of the latest prepareCommand call, copied into mCommandExceptions in its finally
     * block; null means success.
     */
    private Exception mCachedException;
    /**
     * Adding a 31st command silently evicts the oldest. That is why prepareCommand removes the
     * head's map entry first. Lookups rely on PlayCommand equality.
     */
    private EvictingQueue<PlayCommand> mPreparedCommands =
            EvictingQueue.create(30);
    /**
     * Preparation outcome of each prepared command; a null value means success.
     */
    private final Map<PlayCommand, Exception> mCommandExceptions = new HashMap<>();
    private final AlexaErrorHandler mErrorHandler;

    public PlayCommandProcessor(MainPlayer player, AlexaErrorHandler errorHandler) {
        mPlayer = player;
        mErrorHandler = errorHandler;
    }

    @Override
    public void prepareCommand(PlayCommand command) {
        try {
            Log.i(TAG, "Preparing play command");

            AudioItem audioItem = command.getAudioItem();

            if( audioItem == null || audioItem.getStreams() == null || audioItem.getStreams().size() == 0 ) {
                // handleCommand skips its own report when there are no streams, so this is the
                // only notification for this case. It still stops the player there.
                mErrorHandler.notifyError(new InvalidCommandException(), "No streams provided in media object", null);
                mCachedException = new Exception("No streams provided in media object");
                return;
            }

            Log.i(TAG, "preparing play command " + command.getAudioItem().getStreams().get(0).getToken());
            // Reset after validation so that a failure left by an earlier command is not recorded
            // as this command's outcome.
            mCachedException = null;

            PlayBehavior behavior = command.getPlayBehavior();

            // Only stream 0 receives the play behavior, cluster info and time mapping; the loop
            // below simply enqueues the later streams after it.
            TrackInfo trackInfo = new AudioPlayerTrackInfo(new TypedStream(audioItem, audioItem.getStreams().get(0)));
            if (command.getClusterInfo() != null) {
                trackInfo.setClusterInfo(command.getClusterInfo());
                setupSynchronizedTimeMapping(trackInfo, command);
            }

            Log.i(TAG, "Prepare behavior is " + behavior);
            switch (behavior) {
                case REPLACE_ALL:
                    mPlayer.setTrack(trackInfo);
                    break;
                case REPLACE_ENQUEUED:
                    // Example: with no current track and an empty queue, setTrack makes this the
                    // current track. Otherwise the queue is cleared and this track becomes the
                    // next one.
                    if (mPlayer.getTrackInfo() == null && !mPlayer.hasQueuedStreams()) {
                        //If this is the only track then use setTrack, not enqueue
                        mPlayer.setTrack(trackInfo);
                    } else {
                        mPlayer.clearEnqueued();
                        mPlayer.enqueueNext(trackInfo);
                    }
                    break;
                case ENQUEUE:
                    if (mPlayer.getTrackInfo() == null && !mPlayer.hasQueuedStreams()) {
                        //If this is the only track then use setTrack, not enqueue
                        mPlayer.setTrack(trackInfo);
                    } else {
                        mPlayer.enqueueNext(trackInfo);
                    }
                    break;
            }

			// Example: with three streams, stream 0 is placed by the switch above, then streams 1
			// and 2 are enqueued in order, without cluster info.
			for( int i = 1; i < audioItem.getStreams().size(); i++ ) {
				trackInfo = new AudioPlayerTrackInfo(new TypedStream(audioItem,audioItem.getStreams().get(i)));
				mPlayer.enqueueNext(trackInfo);
			}

        } catch (ParseException e) {
            mCachedException = e;
        } catch (InternalPlayer.MediaUnsupportedException e) {
            mCachedException = e;
        } catch(FetchException e) {
            mCachedException = e;
        } finally {
            // When the queue is full, add will evict the head, so the head's outcome is removed
            // first to keep the map matching the queue.
            if (mPreparedCommands.remainingCapacity() == 0) {
                mCommandExceptions.remove(mPreparedCommands.peek());
            }
            mPreparedCommands.add(command);
            // Runs even after the early return for missing streams, so that command is recorded as
            // prepared along with its failure.
            mCommandExceptions.put(command, mCachedException);
        }
    }


    /**
     * Sets up the synchronized time mapping for the track to be played upon receipt of the play
     * command for the audio item.
     *
     * @param trackInfo
     * @param command
     */
    @Deprecated
    void setupSynchronizedTimeMapping(TrackInfo trackInfo, PlayCommand command) {
        Log.d(TAG, "setup method playAt: " + command);

        // Only tracks that already carry cluster info get a mapping; prepareCommand and the reset
        // helper set cluster info before calling here.
        if (trackInfo.getClusterInfo() == null) {
            Log.wtf(TAG, "Synchronization attempt on a non WHA track");
            return;
        }

        SynchronizedTimeMapping syncTimeMapping;
        // Only WholeHomeAudioItem commands change the track. A play-at time of -1 or no streams
        // gives UNFULFILLED; otherwise the common time is paired with stream 0's offset.
        if (command.getAudioItem() != null && command.getAudioItem() instanceof WholeHomeAudioItem) {
            WholeHomeAudioItem audioItem = (WholeHomeAudioItem)command.getAudioItem();

            if (audioItem.getPlayAtCommonTime() != -1 && audioItem.getStreams() != null && audioItem.getStreams().size() > 0) {
                syncTimeMapping = SynchronizedTimeMapping.builder()
                        .commonTime(audioItem.getPlayAtCommonTime())
                        .playbackPosition(audioItem.getStreams().get(0).getOffsetInMilliseconds())
                        .build();
            } else {
                syncTimeMapping = SynchronizedTimeMapping.UNFULFILLED;
            }

            Log.d(TAG, "Setting synchronized time mapping on the track info: " + syncTimeMapping);
            trackInfo.setSynchronizedPlaybackTimeMapping(syncTimeMapping);
        }
    }

    /**
     * Executes the compiled mPlayer command.  If an exception was encountered during preparation,
     * playback is stopped and the error is reported.
     */
    @Override
    public void handleCommand(PlayCommand command) {
        Log.i(TAG, "Handle Play Command");

        // The timer starts before any preparation, so it also covers prepare time.
        // REPLACE_ENQUEUED is timed only under external track control, the only case where it
        // plays.
        if (command.getPlayBehavior() == PlayBehavior.REPLACE_ALL
                || (command.getPlayBehavior() == PlayBehavior.REPLACE_ENQUEUED
                && mPlayer.isExternalTrackControlAllowed())) {
            // Immediate start a measurement of REPLACE_ALL/REPLACE_ENQUEUE_externalTrackControl events
            ReplaceAllEventMetricsStopwatch.getStopwatch().startTimer();
        }

        // Guarantees this command has an entry in mCommandExceptions before it is read below. A
        // command evicted from the 30-slot queue is prepared again, which adds its tracks again.
        if( !isPrepared(command) ) {
            Log.i(TAG, "Command not previously prepared");
            prepareCommand(command);
        } else {
            Log.i(TAG, "The command was already prepared - nice!");
        }

        try {
            AudioItem audioItem = command.getAudioItem();

            // This reflects the prepareCommand call made for this command.
            Exception cachedException = mCommandExceptions.get(command);
            // A stored failure ends the handling: the player is stopped and nothing is played.
            if (cachedException != null) {
                Log.i(TAG, "Stream preparation has encountered an exception");
                // stop any playback in progress
                mPlayer.stop();

                // report the error
                if( audioItem != null &&
                    audioItem.getStreams() != null &&
                    audioItem.getStreams().size() > 0 ) {
                        // The report is made only when streams exist, because prepareCommand
                        // already reported the no-streams case.
                        mErrorHandler.notifyError(
                            cachedException,
                            cachedException.getMessage(),
                            audioItem.getStreams() == null ? null : new AudioPlayerTrackInfo(new TypedStream(audioItem, audioItem.getStreams().get(0)))
                        );
                }
                return;
            }

            Log.i(TAG, "Stream preparation went smoothly");
            // No errors, phew!
            Log.i(TAG, "Executing play command for " + command.getAudioItem().getStreams().get(0).getToken());
            PlayBehavior behavior = command.getPlayBehavior();

            // The first stream's token serves as the track id for the comparisons below.
            String trackId = audioItem.getStreams().get(0).getToken();
            TrackInfo currentTrackInfo = mPlayer.getTrackInfo();
            // Example: if the current track's id equals this token and that track has cluster
            // info, its time mapping is refreshed from this command's play-at time.
            if (currentTrackInfo != null && trackId.equals(currentTrackInfo.getTrackId())
                    && currentTrackInfo.getClusterInfo() != null) {
                setupSynchronizedTimeMapping(currentTrackInfo, command);
            }

            if( command.getAudioAttributes() != null ) {
                mPlayer.setAudioAttributes(command.getAudioAttributes());
            }

            // REPLACE_ALL always plays. REPLACE_ENQUEUED plays only under external track control.
            // ENQUEUE plays when there is no current track, the current track is IDLE, or external
            // control is allowed.
            switch (behavior) {
                case REPLACE_ALL:
                    Log.d(TAG, "playBehavior is REPLACE_ALL. Starting playback...");
                    // end metrics for REPLACE_ALL event
                    Metrics.getMetricsManager().cancelAndRestartTimer(
                            Metrics.AMPMetric.HANDLE_PLAY_COMMAND_TO_PLAYING);
                    mPlayer.play();
                    break;
                case REPLACE_ENQUEUED:
                    if (!playIfUnderExternalTrackControl()) {
                        Log.d(TAG, String.format("playBehavior is [%s]. Not starting playback", behavior));
                    }
                    break;
                case ENQUEUE:
                    if(mPlayer.getTrackInfo() == null || mPlayer.getTrackInfo().getTrackState() == TrackState.IDLE || mPlayer.isExternalTrackControlAllowed()) {
                        Log.d(TAG, "playBehavior is ENQUEUE, but idle state. Starting playback...");
                        // A true result means a parse or media error was already reported, so play
                        // is skipped.
                        if (!resetCurrentTrackIfNeededUnderExternalTrackControl(trackId, audioItem, command)) {
                            mPlayer.play();
                        }
                    }
                    break;
                default:
                    Log.d(TAG, String.format("playBehavior is [%s]. Not starting playback", behavior));
                    break;
            }
        } catch(FetchException fetchException) {
            mErrorHandler.notifyError(
                    fetchException,
                    fetchException.getMessage(),
                    fetchException.getTrackInfo());
        } finally {
            Log.i(TAG, "Finished handleCommand. Removing from prepared commands cache: " + command);
            // Runs on every path, including the error return, so a repeat of this command later is
            // prepared afresh.
            mPreparedCommands.remove(command);
            mCommandExceptions.remove(command);
        }
    }

    /**
     * Execute MediaPlayer playback if the MediaPlayer is under external track control.
     * @return true if playback was started
     */
    boolean playIfUnderExternalTrackControl() throws FetchException {
        if (mPlayer.isExternalTrackControlAllowed()) {
            Log.d(TAG, "playBehavior is REPLACE_QUEUE, but under external track control. Starting playback...");
            // end metrics for REPLACE_ENQUEUE_externalTrackControl event
            Metrics.getMetricsManager().cancelAndRestartTimer(Metrics.AMPMetric.HANDLE_PLAY_COMMAND_TO_PLAYING);
            mPlayer.play();
            return true;
        }
        return false;
    }

    /**
     * If MediaPlayer is under external track control, make sure the current track has the specified track id.
     * If not, set a track built from the audio item as the current track
     * @return false normally, true if an error occurred
     */
    boolean resetCurrentTrackIfNeededUnderExternalTrackControl(String trackId, AudioItem audioItem, PlayCommand command) throws FetchException {
        try {
            // The current track is replaced only under external control, and only when it is
            // missing or its id differs. Example: current id A with requested B sets a new track
            // built from stream 0.
            if (mPlayer.isExternalTrackControlAllowed() && (mPlayer.getTrackInfo() == null || !mPlayer.getTrackInfo().getTrackId().equals(trackId))) {
                Log.v(TAG, "setting currentTrack to Handle directive");
                Metrics.getMetricsManager().cancelAndRestartTimer(Metrics.AMPMetric.HANDLE_PLAY_COMMAND_TO_PLAYING);

                TrackInfo trackInfo = new AudioPlayerTrackInfo(new TypedStream(audioItem, audioItem.getStreams().get(0)));
                if (command.getClusterInfo() != null) {
                    trackInfo.setClusterInfo(command.getClusterInfo());
                    setupSynchronizedTimeMapping(trackInfo, command);
                }
                mPlayer.setTrack(trackInfo);
            }
        } catch (ParseException e) {
            // Errors from building or setting the track are reported against stream 0. Returning
            // true tells the caller not to call play.
            mErrorHandler.notifyError(
                    e,
                    e.getMessage(),
                    new AudioPlayerTrackInfo(new TypedStream(audioItem, audioItem.getStreams().get(0)))
            );

            return true;
        } catch (InternalPlayer.MediaUnsupportedException e) {
            mErrorHandler.notifyError(
                    e,
                    e.getMessage(),
                    new AudioPlayerTrackInfo(new TypedStream(audioItem, audioItem.getStreams().get(0)))
            );

            return true;
        }

        return false;
    }

    /*
     * Determines whether or not a PlayCommand was already prepared
     */
    boolean isPrepared(PlayCommand command) {
        // Entries leave the queue when handled, when evicted by the 30-slot limit, or through
        // clearCache.
        return mPreparedCommands.contains(command);
    }

    /**
     * Resets all three preparation fields, so the next handleCommand for any command prepares it
     * again.
     */
    void clearCache() {
        mCachedException = null;
        mPreparedCommands.clear();
        mCommandExceptions.clear();
    }
}
