/*
 * Startup task that, when run, pulls its dependencies from the SSNAP component and warms React
 * startup features if SSNAP is available; otherwise it logs a debug message. Its run is timed
 * under the warming duration metric.
 */
package com.amazon.mobile.ssnap.startup;

import android.util.Log;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.util.Availability;

import javax.inject.Inject;

/**
 * Warms up the React startup sequence features when SSNAP is available.
 */
public class WarmingStartupTask extends TimedStartupTask {

    /**
     * Used as the descriptor id, the id it satisfies, and the log tag.
     */
    public static final String ID = "SSNAP-" + WarmingStartupTask.class.getSimpleName();

    @Inject
    Availability mAvailability;

    @Inject
    ReactInstanceManagerFactory mReactInstanceManagerFactory;

    @Override
    public void applyTimed() {
        // Injection happens inside the run, not at construction, so both fields stay null until
        // applyTimed executes.
        SsnapComponentProvider.create().getComponent().inject(this);

        if (mAvailability.isAvailable()) {
            mReactInstanceManagerFactory.warmStartupSequenceFeatures();
        } else {
            Log.d(ID, "SSNAP unavailable");
        }
    }

    @Override
    SsnapMetricName getDurationMetricName() {
        return SsnapMetricName.TASK_DURATION_WARMING;
    }
}
