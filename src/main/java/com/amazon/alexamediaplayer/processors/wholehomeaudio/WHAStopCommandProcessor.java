/*
 * Applies a whole-home-audio stop command to the main player. handleCommand first drops the
 * command unless the cluster id fits the current track's state. It then acts only when the current
 * track has cluster info and its type matches the command's client id. LOCAL_STOP pauses the
 * player and TEAR_DOWN stops it.
 */
package com.amazon.alexamediaplayer.processors.wholehomeaudio;

import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.commands.wholehomeaudio.WHAStopCommand;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.processors.CommandProcessorsUtil;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;

/**
 * Handles WHA (Whole Home Audio) stop commands, either pausing playback locally
 * or stopping the player completely.
 */
public class WHAStopCommandProcessor implements CommandProcessor<WHAStopCommand> {
    private static final String TAG = AMPLogger.tagForClass(WHAStopCommandProcessor.class);

    private final MainPlayer mPlayer;

    public WHAStopCommandProcessor(final MainPlayer player) {
        mPlayer = player;
    }

    /**
     * A track counts as whole-home audio only when it exists and carries cluster info.
     */
    boolean isWholeHomeAudioTrack() {
        TrackInfo currentTrackInfo = mPlayer.getTrackInfo();

        return currentTrackInfo != null && currentTrackInfo.getClusterInfo() != null;
    }

    boolean isSpotifyTrack() {
        TrackInfo currentTrackInfo = mPlayer.getTrackInfo();
        // Dereferences the track info, so callers must first make sure a track exists;
        // handleCommand does so through isWholeHomeAudioTrack.
        Log.d(TAG, currentTrackInfo.getClass().toString());
        return currentTrackInfo instanceof SpotifyWhaTrackInfo;
    }

    boolean isAudioPlayerTrack() {
        TrackInfo currentTrackInfo = mPlayer.getTrackInfo();
        return currentTrackInfo instanceof AudioPlayerTrackInfo;
    }

    boolean currentTrackMatchesClientId(String clientId) {
        // A null or universal client id matches any current track. The Spotify and AudioPlayer ids
        // match only their own track-info type, and any other id matches nothing.
        if (clientId == null || clientId.equals("CLIENT_ID_UNIVERSAL")) {
            return true;
        } else if (clientId.equals("CLIENT_ID_SPOTIFY") && isSpotifyTrack()) {
            return true;
        } else if (clientId.equals("CLIENT_ID_AUDIOPLAYER") && isAudioPlayerTrack()) {
            return true;
        }

        return false;
    }

    @Override
    public void handleCommand(WHAStopCommand command) {
        final String clusterId = command.getClusterId();

        // Commands that do not match the current cluster state are dropped before any type checks.
        if (!CommandProcessorsUtil.matchesWHAState(clusterId, mPlayer.getTrackInfo())) {
            Log.v(TAG, "Invalid Stop Command");
            return;
        }

        // The short-circuit && keeps currentTrackMatchesClientId from running when there is no
        // track, which would otherwise throw inside isSpotifyTrack.
        if (isWholeHomeAudioTrack() && currentTrackMatchesClientId(command.getClientId())) {
            switch (command.getWHAStopBehavior()) {
                case LOCAL_STOP:
                    Log.d(TAG, "handle Stop command in WHA session");
                    mPlayer.pause();
                    break;
                case TEAR_DOWN:
                    Log.d(TAG, "handle Stop and Tear Down of the audio track pipeline");
                    mPlayer.stop();
                    break;
                default:
                    Log.wtf(TAG, "Unexpected clear behavior: " + command.getWHAStopBehavior());
                    break;
            }
        } else {
            Log.w(TAG, "Current track is not wha: " + !isWholeHomeAudioTrack()
                    + " or does not matchthe given clientId: " + command.getClientId());
        }
    }

    /**
     * Stop commands need no preparation; all the work is done in handleCommand.
     */
    @Override
    public void prepareCommand(WHAStopCommand pauseCommand) {

    }
}
