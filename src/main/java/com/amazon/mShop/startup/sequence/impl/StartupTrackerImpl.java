package com.amazon.mShop.startup.sequence.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupTimePointForQA;
import com.amazon.mShop.startup.sequence.api.StartupTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeline entries hold start and end ticks keyed by name. They are printed relative to the first
 * point, and only while mLatencyRunFlag is set.
 */
class StartupTrackerImpl implements StartupTracker {
    
    /**
     * Fixed at GATEWAY_ON_RESUME, so printLogs always takes its first branch.
     */
    private final LatencyMeasureEnd mLatencyMeasureEnd = LatencyMeasureEnd.GATEWAY_ON_RESUME;

    private boolean mLatencyRunFlag = false;

    private static final String TAG = "StartupLatencyTracker";

    private static final String COLD_START_TITLE = "This is a cold start(first launch after installation or clearing data)!";

    private static final String COOL_START_TITLE = "This is a cool start(not the first launch after installation or clearing data)!";

    private static final String COLD_START_ENDING = "Cold Startup Latency";

    private static final String COOL_START_ENDING = "Cool Startup Latency";

    private final Map<String, LatencyData> mTimingTable = new HashMap<String, LatencyData>();

    /**
     * Stays -1 until initWithFirstTimePoint runs in a debug build. While it is not positive,
     * printLog shows start and end as N/A.
     */
    private long mBaseMeasturementPointTime = -1;

    private boolean mIsPerfLogEnabled = false;

    private static class LatencyData {
        long mStartTime;

        long mEndTime;

        /**
         * End starts equal to start, so a point that is never ended prints a duration of 0.
         */
        LatencyData(long tick) {
            mStartTime = tick;
            mEndTime = tick;
        }
    }

    /**
     * Latency measurement end point.
     **/
    private enum LatencyMeasureEnd {
        GATEWAY_ON_CREATE, GATEWAY_ON_START, GATEWAY_ON_RESUME,
    }

    /**
     * Initialize the start up tracker with boot time point. Tracking runs only
     * in debug builds; any previous time points are cleared.
     * 
     * @param name
     *            The name of the tracking point.
     * @param time
     *            The tracking time.
     */
    @Override
    public void initWithFirstTimePoint(String name, long time) {
        // Outside debug builds this only turns tracking off and leaves any earlier table
        // untouched.
        mLatencyRunFlag = DebugSettings.DEBUG_ENABLED;
        if (mLatencyRunFlag) {
            // start a fresh timeline
            mTimingTable.clear();
            mTimingTable.put(name, new LatencyData(time));
            // Use the first time point after launch as the base reference for all timings
            // that will be printed.
            mBaseMeasturementPointTime = time;
        }
    }
    
    /**
     * disable tracking those time point. Call this method when the tracker is no long needed in a particular build.
     */
    @Override
    public void disableBootTimePointTracking() {
        mLatencyRunFlag = false;
    }

    /**
     * Add the tracking time point at the time of this method calls.
     * 
     * @param name
     *            The name of the tracking time point.
     * @param isStartPoint
     *            If this point is a start time point or end time point.
     */
    @Override
    public void addTimePoint(String name, boolean isStartPoint) {
        if (mLatencyRunFlag) {
            long timePoint = SystemClock.elapsedRealtime();
            if (isStartPoint) {
                // Starting a point again replaces its earlier record.
                mTimingTable.put(name, new LatencyData(timePoint));
            } else {
                // An end with no recorded start is dropped.
                if (mTimingTable.get(name) != null) {
                    mTimingTable.get(name).mEndTime = timePoint;
                }
            }
        }
    }

    /**
     * Print the timeline of Whole mShop start up process.
     */
    @Override
    public void printWholeTimeLine() {
        if (mLatencyRunFlag) {
            if (StartupSequenceProvider.getModeManager().isColdBoot()) {
                printLogs(COLD_START_TITLE, COLD_START_ENDING);
            } else {
                printLogs(COOL_START_TITLE, COOL_START_ENDING);
            }
            mTimingTable.clear();
        }
        // Tracking stops after one print, even if it was already off. Only initWithFirstTimePoint
        // can turn it back on.
        mLatencyRunFlag = false;
    }
    
    @Override
    public void setPerfLogEnabled(boolean enable) {
        mIsPerfLogEnabled = enable;
    }

    @Override
    public boolean isPerfLogEnabled() {
        return mIsPerfLogEnabled;
    }

    @Override
    public void savePerfLog(String log) {
        if (mIsPerfLogEnabled || DebugSettings.DEBUG_ENABLED) {
            // time is relative to the start of context loading
            long timeBase = StartupSequenceProvider.getTimeManager().getContextLoadingStartTime();
            long timeNow = SystemClock.elapsedRealtime() - timeBase;
            Log.d(TAG, "," + timeNow + "," + log + ",TID:" + Thread.currentThread().getId());
        }
    }
    
    @Override
    public void savePerfLog(String log1, String log2) {
        // Checked here too, so the concatenation is skipped when logging is off.
        if (mIsPerfLogEnabled || DebugSettings.DEBUG_ENABLED) {
            savePerfLog(log1 + "," + log2);
        }
    }
    
    @Override
    public void savePerfLog(String log, long startTime) {
        if (mIsPerfLogEnabled || DebugSettings.DEBUG_ENABLED) {
            // Example: startTime 4000, called at 4350, appends ",350" to the log.
            savePerfLog(log + "," + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    @Override
    public boolean enablePerfLogFromDeepLinkIfExists(Activity gatewayActivity) {
        
        // Only a URI equal to the constant, trailing slash included, turns logging on. It returns
        // false when the perf log was already on.
        if (!isPerfLogEnabled()) {
            Uri uri = gatewayActivity.getIntent().getData() ;
            if (uri != null && STARTUP_LATENCY_MEASURE_DEEP_LINK_URI.equals(uri.toString())) {
                setPerfLogEnabled(true);
                return true;
            }
        }
        return false;
        
    }

    @Override
    public void saveContextLoadTimePerformanceLogs() {
        long contextLoadTime = StartupSequenceProvider.getTimeManager().calculateApplicationContextLoadTime();
        // Written unconditionally, with a fixed time column of 0 and the duration in the field
        // after the name.
        Log.d(TAG, "," + '0' + "," + "StartupSequence.contextload.end" + "," + contextLoadTime + ",TID:" + Thread.currentThread().getId()); // time for application's context-loading
        
    }

    @Override
    public void saveAppstorePerformanceLogs(long appstoreStartTime, long appstoreRunTime) {
        // Made relative to context-load start to match the first column of savePerfLog.
        long currentTime = appstoreStartTime - StartupSequenceProvider.getTimeManager().getContextLoadingStartTime();
        Log.d(TAG, "," + currentTime + "," + "Appstore.end" + "," + appstoreRunTime + ",TID:" + Thread.currentThread().getId()); // time for Appstore
        
    }

    private static final String STARTUP_LATENCY_MEASURE_DEEP_LINK_URI = "com.amazon.mobile.shopping://startup-latency-measure/";
    
    private void printLogs(String before, String after) {
        Log.d(TAG, before);

        printLog(StartupTimePointForQA.AMAZONAPP_ONCREATE);
        printLog(StartupTimePointForQA.INITIALIZE_PARTNERS);
        printLog(StartupTimePointForQA.TASK_GETCOOKIESANDACCOUNT);
        printLog(StartupTimePointForQA.TASK_APPEXTINTIALIZATION);
        printLog(StartupTimePointForQA.TASK_GATEWAY);
        printLog(StartupTimePointForQA.WEBGATEWAYACTIVITY_ONCREATE);
        printLog(StartupTimePointForQA.WEBGATEWAYACTIVITY_ONSTART);
        printLog(StartupTimePointForQA.WEBGATEWAYACTIVITY_ONRESUME);
        
        // Every range starts at AMAZONAPP_ONCREATE; only the end point differs.
        if (mLatencyMeasureEnd == LatencyMeasureEnd.GATEWAY_ON_RESUME) {
            printLogRange(after, StartupTimePointForQA.AMAZONAPP_ONCREATE
                , StartupTimePointForQA.WEBGATEWAYACTIVITY_ONRESUME);
        } else if (mLatencyMeasureEnd == LatencyMeasureEnd.GATEWAY_ON_START) {
            printLogRange(after, StartupTimePointForQA.AMAZONAPP_ONCREATE
                    , StartupTimePointForQA.WEBGATEWAYACTIVITY_ONSTART);
        } else {
            printLogRange(after, StartupTimePointForQA.AMAZONAPP_ONCREATE
                    , StartupTimePointForQA.WEBGATEWAYACTIVITY_ONCREATE);
        }
        
    }
    
    private void printLog(String name) {
        LatencyData latencyData = mTimingTable.get(name);
        if (latencyData != null) {
            printLog(name, latencyData.mStartTime, latencyData.mEndTime);
        }
    }
    
    /**
     * Both points must be recorded, or the summary line is skipped.
     */
    private void printLogRange(String name, String startPoint, String endPoint) {
        LatencyData startTime = mTimingTable.get(startPoint);
        LatencyData endTime = mTimingTable.get(endPoint);
        if (startTime != null && endTime != null) {
            // from the start of the first point to the end of the last point
            printLog(name, startTime.mStartTime, endTime.mEndTime);
        }
    }

    private void printLog(String name, long mStartTime, long mEndTime) {
        StringBuilder log = new StringBuilder(name);
        // Even if the start was not recorded - the method start / end timing
        // is interesting so log the end time if available.
        if (mStartTime > 0 && mBaseMeasturementPointTime > 0) {
            log.append(" start:").append(mStartTime - mBaseMeasturementPointTime);
        } else {
            log.append(" start:N/A");
        }
        if (mEndTime > 0 && mBaseMeasturementPointTime > 0) {
            log.append(" end:").append(mEndTime - mBaseMeasturementPointTime);
        } else {
            log.append(" end:N/A");
        }
        if (mStartTime > 0 && mEndTime > 0) {
            // Example: start 1500, end 1900, base 1000 gives "start:500 end:900 duration:400".
            log.append(" duration:").append(mEndTime - mStartTime);
        } else {
            log.append(" duration:N/A");
        }
        Log.d(TAG, log.toString());
    }

}
