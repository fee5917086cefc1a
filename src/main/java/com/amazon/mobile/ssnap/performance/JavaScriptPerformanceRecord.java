package com.amazon.mobile.ssnap.performance;

/**
 * A mark that JS logged, with the thread and the time (ms since boot) it was logged at.
 */
public class JavaScriptPerformanceRecord {
    final String type = "js";
    final int threadId;
    final String markId;
    final long timestamp;

    public JavaScriptPerformanceRecord(int threadId, String markId) {
        this.threadId = threadId;
        this.markId = markId;
        this.timestamp = android.os.SystemClock.uptimeMillis();
    }
}
