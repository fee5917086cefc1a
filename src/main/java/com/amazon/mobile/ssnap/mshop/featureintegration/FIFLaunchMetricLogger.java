/*
 * Counts the FIF version once per process: the first activity creation injects the FIF manager and
 * the metrics helper, then logs a counter whose name ends with the version; every later activity
 * creation does nothing.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Activity lifecycle listener that counts, once per app launch, the version of the feature
 * integration file (FIF) the launch runs with.
 */
public class FIFLaunchMetricLogger extends NoOpActivityLifecycleCallbacks {

    /**
     * Static, so the once-only rule holds across every instance of this listener in the process.
     */
    private static final AtomicBoolean sLogged = new AtomicBoolean(false);

    @Inject
    FeatureIntegrationFileManager mFIFManager;

    @Inject
    SsnapMetricsHelper mSsnapMetricsHelper;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // compareAndSet lets exactly one thread win even if activities are created concurrently;
        // injection happens only on that path, so instances that lose keep null fields.
        if (sLogged.compareAndSet(false, true)) {
            SsnapComponentProvider.create().getComponent().inject(this);
            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.FIF_LAUNCH)
                    .appendToMetricName(mFIFManager.getFeatureIntegrationFile().getVersion())
                    .build());
        }
    }
}
