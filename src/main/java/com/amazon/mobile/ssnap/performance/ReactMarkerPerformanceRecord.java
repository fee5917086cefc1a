package com.amazon.mobile.ssnap.performance;

import com.facebook.react.bridge.ReactMarkerConstants;

import javax.annotation.Nullable;

/**
 * A React Native marker, with the thread and the time (ms since boot) it was logged at.
 */
class ReactMarkerPerformanceRecord {
    final String type = "marker";
    final String name;
    @Nullable
    final String tag;
    final int instanceKey;
    final int threadId;
    final long timestamp;

    ReactMarkerPerformanceRecord(ReactMarkerConstants name, @Nullable String tag, int instanceKey) {
        this.name = name.name();
        this.tag = tag;
        this.instanceKey = instanceKey;
        this.threadId = android.os.Process.myTid();
        this.timestamp = android.os.SystemClock.uptimeMillis();
    }
}
