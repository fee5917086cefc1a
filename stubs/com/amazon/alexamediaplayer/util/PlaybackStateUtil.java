// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.util;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.api.events.audioplayer.AudioPlayerPlaybackState;

public final class PlaybackStateUtil {
    private PlaybackStateUtil() {
    }

    public static AudioPlayerPlaybackState get(StateManager stateManager) {
        return get(stateManager, stateManager.getTrackInfo());
    }

    public static AudioPlayerPlaybackState get(StateManager stateManager, TrackInfo trackInfo) {
        if (trackInfo == null) {
            return AudioPlayerPlaybackState.builder().playerActivity("IDLE").build();
        }
        return AudioPlayerPlaybackState.builder()
                .contentToken(trackInfo.getTrackId())
                .offsetMs(trackInfo.getPosition())
                .playerActivity(toPlayerActivity(trackInfo.getTrackState()))
                .build();
    }

    private static String toPlayerActivity(TrackState trackState) {
        switch (trackState) {
            case PLAYING:
                return "PLAYING";
            case BUFFERING:
                return "BUFFER_UNDERRUN";
            case STOPPED:
                return "STOPPED";
            case FINISHED:
                return "FINISHED";
            default:
                return "IDLE";
        }
    }
}
