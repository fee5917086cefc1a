package com.amazon.mShop.startup.sequence.impl;

import com.amazon.mShop.startup.sequence.api.StartupSequenceExecutor;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;

/**
 * Creates the parts of the startup sequence and hands them to {@link StartupSequenceProvider}.
 */
public final class StartupSequenceFactoryImpl {

    private StartupSequenceFactoryImpl() {
    }

    /**
     * Sets up the startup sequence once; later calls keep the first one.
     */
    public static synchronized void initialize() {
        if (StartupSequenceProvider.getSequenceExecutor() != null) {
            return;
        }
        StartupSequenceExecutor executor = new StartupSequenceExecutorImpl();
        executor.initialize();
        StartupSequenceProvider.setUp(executor, new StartupModeManagerImpl(), new StartupTrackerImpl(),
                new StartupTimeManagerImpl(), new StartupLatencyLoggerImpl());
    }
}
