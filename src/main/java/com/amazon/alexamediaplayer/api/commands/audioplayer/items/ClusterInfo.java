package com.amazon.alexamediaplayer.api.commands.audioplayer.items;

import com.google.common.base.MoreObjects;

/**
 * The group of devices (cluster) that plays a track together, and the version of the player
 * that synchronizes them.
 */
public class ClusterInfo {

    private final String mClusterId;
    private final int mPlayerVersion;

    public ClusterInfo(String clusterId, int playerVersion) {
        mClusterId = clusterId;
        mPlayerVersion = playerVersion;
    }

    public String getClusterId() {
        return mClusterId;
    }

    public int getPlayerVersion() {
        return mPlayerVersion;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("clusterId", mClusterId).add("playerVersion", mPlayerVersion).toString();
    }
}
