package com.amazon.mobile.ssnap.metrics;

import com.amazon.mShop.loggingframework.api.MLFLogger;
import com.amazon.mobile.ssnap.util.Log;

import java.util.Map;

/**
 * Records the client store's diagnostic messages with their metadata in the log, critical ones as
 * errors and the others as warnings.
 */
public class SsnapClientStoreLogger {

    public void record(String message, String tag, MLFLogger.MLFLogLevel level, Map<String, String> metadata) {
        String line = message + " " + metadata;
        if (level == MLFLogger.MLFLogLevel.CRITICAL) {
            Log.e(tag, line);
        } else {
            Log.w(tag, line);
        }
    }
}
