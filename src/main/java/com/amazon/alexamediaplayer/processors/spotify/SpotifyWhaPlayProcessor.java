/*
 * Prepares and plays a whole-home-audio Spotify track in two steps that share state.
 * prepareCommand builds a SpotifyWhaTrackInfo from the command and loads it into the main player
 * as the current or queued track, depending on the play behavior. It keeps any parse, fetch or
 * unsupported-media error in mCachedException and records the command as prepared. handleCommand
 * prepares again if it gets a command not equal to the last prepared one. It then either starts
 * playback or stops the player and reports the cached error, and finally forgets the prepared
 * command.
 */
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors.PlayBehavior;
import com.amazon.alexamediaplayer.api.commands.wholehomeaudio.SpotifyWhaPlayCommand;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.playback.InternalPlayer;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.playback.SynchronizedTimeMapping;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;

public class SpotifyWhaPlayProcessor implements CommandProcessor<SpotifyWhaPlayCommand> {
    private static final String TAG = AMPLogger.tagForClass(SpotifyWhaPlayProcessor.class);
    private final MainPlayer mPlayer;
    private final AlexaErrorHandler mErrorHandler;
    /**
     * Set in prepareCommand's finally block, so a command whose preparation failed still counts as
     * prepared. It is cleared after every handleCommand.
     */
    private SpotifyWhaPlayCommand mLastPreparedPlayCommand;
    /**
     * Non-null means the last preparation failed; handleCommand then stops the player and reports
     * this error instead of playing.
     */
    private Exception mCachedException;

    public SpotifyWhaPlayProcessor(final MainPlayer player, final AlexaErrorHandler errorHandler) {
        mPlayer = player;
        mErrorHandler = errorHandler;
    }

    @Override
    public void prepareCommand(SpotifyWhaPlayCommand playCommand) {
        try {
            Log.d(TAG, "preparing spotify wha play command");
            String trackId = playCommand.getUri();
            // Reset before any other work so an error from an earlier preparation does not carry
            // over to this command.
            mCachedException = null;

            PlayBehavior playBehavior = playCommand.getPlayBehavior();
            TrackInfo trackInfo = new SpotifyWhaTrackInfo(
                    trackId,
                    playCommand.getContentId(),
                    playCommand.getOffsetInMs());

            // Cluster info marks a grouped playback session; the track gets it along with an
            // unfulfilled synchronized time mapping.
            if (playCommand.getClusterInfo() != null) {
                trackInfo.setClusterInfo(playCommand.getClusterInfo());
                SynchronizedTimeMapping timeMap = SynchronizedTimeMapping.UNFULFILLED;

                Log.d(TAG, "Setting synchronized time mapping on the track info: " + timeMap);
                trackInfo.setSynchronizedPlaybackTimeMapping(timeMap);
            }
            Log.i(TAG, "Prepare behavior is " + playBehavior);
            switch (playBehavior) {
                case REPLACE_ALL:
                    mPlayer.setTrack(trackInfo);
                    break;
                case REPLACE_ENQUEUED:
                    // With no current track and nothing queued, the new track becomes current;
                    // otherwise it replaces whatever is already enqueued.
                    if (mPlayer.getTrackInfo() == null && !mPlayer.hasQueuedStreams()) {
                        mPlayer.setTrack(trackInfo);
                    } else {
                        mPlayer.clearEnqueued();
                        mPlayer.enqueueNext(trackInfo);
                    }
                    break;
                case ENQUEUE:
                    if (mPlayer.getTrackInfo() == null && !mPlayer.hasQueuedStreams()) {
                        mPlayer.setTrack(trackInfo);
                    } else {
                        mPlayer.enqueueNext(trackInfo);
                    }
                    break;
                default:
                    break;
            }
        } catch (ParseException | InternalPlayer.MediaUnsupportedException | FetchException e) {
            mCachedException = e;
        } finally {
            // Runs even when an exception is caught, so handleCommand will not repeat a failed
            // preparation for the same command.
            mLastPreparedPlayCommand = playCommand;
        }
    }

    @Override
    public void handleCommand(SpotifyWhaPlayCommand playCommand) {
        // Covers a command handled without a matching prepareCommand call, or one that differs
        // from the last prepared command.
        if (!playCommand.equals(mLastPreparedPlayCommand)){
            Log.e(TAG, "Last prepared command is not equal the command being" +
                    "passed to be handled and played");
            prepareCommand(playCommand);
        }
        Log.d(TAG, "executing play command");

        try {
            if (mCachedException == null) {
                Log.i(TAG,"Stream preparation went smoothly");

                PlayBehavior playBehavior = playCommand.getPlayBehavior();
                switch (playBehavior) {
                    case ENQUEUE: {
                        // ENQUEUE starts playback only when there is no current track or the
                        // current one is idle; otherwise the queued track is left to wait.
                        if (mPlayer.getTrackInfo() == null || mPlayer.getTrackInfo().getTrackState() == TrackState.IDLE) {
                            Log.d(TAG, "playBehavior is ENQUEUE, but idle state. Starting playback...");
                            mPlayer.play();
                        }
                        break;
                    }
                    case REPLACE_ALL: {
                        Log.d(TAG, "playBehavior is REPLACE_ALL. Starting playback...");
                        Metrics.getMetricsManager().cancelAndRestartTimer(Metrics.AMPMetric.HANDLE_PLAY_COMMAND_TO_PLAYING);
                        mPlayer.play();
                        break;
                    }
                    // REPLACE_ENQUEUED ends up here, so replacing the queue does not start
                    // playback.
                    default:
                        Log.d(TAG, String.format("playBehavior is [%s]. Not starting playback", playBehavior));
                }
            } else {
                Log.i(TAG,"Stream preparation has encountered an exception");
                mPlayer.stop();
                // The error is reported with track info built from the command with offset 0, not
                // the track info that preparation tried to build.
                mErrorHandler.notifyError(mCachedException, mCachedException.getMessage(), new SpotifyWhaTrackInfo(playCommand.getUri(), playCommand.getContentId(), 0));

            }
        } catch (FetchException e) {
            mErrorHandler.notifyError(e, e.getMessage(), e.getTrackInfo());
        } finally {
            Log.i(TAG, "done handling command. clearing out last prepared command");
            // Clearing this forces the next handleCommand to prepare again, unless prepareCommand
            // is first called with an equal command.
            mLastPreparedPlayCommand = null;
        }
    }

}
