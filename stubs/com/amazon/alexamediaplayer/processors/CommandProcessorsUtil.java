// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors;

import android.text.TextUtils;

import com.amazon.alexamediaplayer.TrackInfo;

public final class CommandProcessorsUtil {
    private CommandProcessorsUtil() {
    }

    /** Whether a command for the given cluster (null: no cluster) is meant for the current track. */
    public static boolean matchesWHAState(String clusterId, TrackInfo currentTrack) {
        String currentClusterId = currentTrack == null || currentTrack.getClusterInfo() == null
                ? null : currentTrack.getClusterInfo().getClusterId();
        return TextUtils.equals(clusterId, currentClusterId);
    }
}
