/*
 * Sends at most one startup-latency metric event per measurement run. initialize arms the logger,
 * and setFirstActivityName supplies the first activity name. reportLatency, called by the time
 * manager when the main page is half rendered, reads the latency from the time manager and logs it
 * as a timer whose name depends on the boot mode. Until both the flag and the name are in place,
 * reportLatency does nothing.
 */
package com.amazon.mShop.startup.sequence.impl;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.startup.sequence.api.StartupLatencyLogger;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupTimeManager;
import com.amazon.mShop.util.Util;

class StartupLatencyLoggerImpl implements StartupLatencyLogger {

    private static final String MSHOP_START_UP_LATENCY_METHOD_NAME = "StartUpLatency";

    private static final String MSHOP_WARM_START_LATENCY = "Start";

    private static final String MSHOP_FIRST_START_LATENCY = "FirstStart";
    
    private static final String MSHOP_UPGRADE_START_LATENCY = "UpgradeStart";

    private static final String MSHOP_START_LATENCY_FIRST_INTERACTION_ACTIVITY = "FirstInteractionActivity";

    
    /**
     * False until initialize runs; reportLatency clears it before logging, so one event is sent
     * per initialize.
     */
    private boolean mShouldReportLatency;
    
    private String mFirstActivityName;

    @Override
    public void initialize() {
        mShouldReportLatency = true;
        mFirstActivityName = null;
    }
    
    @Override
    public void disableLatencyReporting() {
        // With the perf log on, this request is ignored and latency is still reported.
        if (!StartupSequenceProvider.getTracker().isPerfLogEnabled()) {
            mShouldReportLatency = false;
            StartupSequenceProvider.getTracker().savePerfLog("# Latency logging is disabled.");
        }
    }
    
    @Override
    public void setFirstActivityName(String activityClassName) {
        // Only a value that Util.isEmpty accepts is replaced, so the first name set after
        // initialize is kept until initialize resets it to null.
        if (Util.isEmpty(mFirstActivityName)) {
            mFirstActivityName = activityClassName;
        }
    }
    
    @Override
    public void reportLatency() {
        // report the MetricEvent once
        if (mShouldReportLatency && mFirstActivityName != null) {
            // Cleared before any other work, so a repeated call cannot send a second event; if no
            // first activity name was set, the flag stays true and a later call can still report.
            mShouldReportLatency = false;
            StartupTimeManager timeManager = StartupSequenceProvider.getTimeManager();
            
            long latencyValue = timeManager.calculateStartupLatency();
            
            // Construct the MetricEvent for the startup latency
            MetricEvent startUpLatencyMetric = MetricsDcmWrapper.getInstance()
                .createMetricEvent(MSHOP_START_UP_LATENCY_METHOD_NAME);

            // Cold is checked before upgrade, so a boot that answers true to both is logged as a
            // first start; every other boot uses the timer named Start.
            if (StartupSequenceProvider.getModeManager().isColdBoot()) {
                // A cold start
                startUpLatencyMetric.addTimer(MSHOP_FIRST_START_LATENCY, latencyValue);
                StartupSequenceProvider.getTracker().savePerfLog("[LATENCY] COLD_START_UP:" + latencyValue);
            } else if (StartupSequenceProvider.getModeManager().isUpgradeBoot()) {
                // A start after an upgrade
                startUpLatencyMetric.addTimer(MSHOP_UPGRADE_START_LATENCY, latencyValue);
                StartupSequenceProvider.getTracker().savePerfLog("[LATENCY] UPGRADE_START_UP:" + latencyValue);
            } else {
                // Any other start
                startUpLatencyMetric.addTimer(MSHOP_WARM_START_LATENCY, latencyValue);
                StartupSequenceProvider.getTracker().savePerfLog("[LATENCY] COOL_START_UP:" + latencyValue);
            }
            
            // name of the first interaction activity
            startUpLatencyMetric.addString(MSHOP_START_LATENCY_FIRST_INTERACTION_ACTIVITY
                , mFirstActivityName);
            // Send the MetricEvent to be logged to device
            MetricsDcmWrapper.getInstance().logMetricEvent(startUpLatencyMetric);
        }
    }

}
