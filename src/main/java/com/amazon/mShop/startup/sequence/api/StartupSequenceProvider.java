/*
 * Static registry for the parts of the startup sequence. Every getter returns null until setUp has
 * run, and the factory checks getSequenceExecutor() for null to decide whether setup has already
 * happened. Each getter takes the same class lock as setUp.
 */
package com.amazon.mShop.startup.sequence.api;

/**
 * Holds the parts of the startup sequence; {@code StartupSequenceFactoryImpl.initialize()} sets
 * them when the application starts.
 */
public final class StartupSequenceProvider {

    /**
     * These static fields live as long as the process and stay null until setUp is called.
     */
    private static StartupSequenceExecutor sSequenceExecutor;
    private static StartupModeManager sModeManager;
    private static StartupTracker sTracker;
    private static StartupTimeManager sTimeManager;
    private static StartupLatencyLogger sLatencyLogger;

    private StartupSequenceProvider() {
    }

    /**
     * Replaces all five references in one locked step. A second call overwrites the earlier parts;
     * nothing is merged or released.
     */
    public static synchronized void setUp(StartupSequenceExecutor sequenceExecutor, StartupModeManager modeManager,
                                          StartupTracker tracker, StartupTimeManager timeManager,
                                          StartupLatencyLogger latencyLogger) {
        sSequenceExecutor = sequenceExecutor;
        sModeManager = modeManager;
        sTracker = tracker;
        sTimeManager = timeManager;
        sLatencyLogger = latencyLogger;
    }

    public static synchronized StartupSequenceExecutor getSequenceExecutor() {
        return sSequenceExecutor;
    }

    public static synchronized StartupModeManager getModeManager() {
        return sModeManager;
    }

    public static synchronized StartupTracker getTracker() {
        return sTracker;
    }

    public static synchronized StartupTimeManager getTimeManager() {
        return sTimeManager;
    }

    public static synchronized StartupLatencyLogger getLatencyLogger() {
        return sLatencyLogger;
    }
}
