package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;

import javax.inject.Inject;

/**
 * Background startup task that downloads the latest feature integration file (FIF) and writes it
 * to disk for the next launch. Debug builds may switch the download off in the debug settings.
 */
public class FetchFeatureIntegrationFileStartupTask extends TimedStartupTask {
    public static final String ID = "SSNAP-" + FetchFeatureIntegrationFileStartupTask.class.getSimpleName();

    @Inject
    FeatureIntegrationFileManager mFeatureIntegrationFileManager;

    @Inject
    DebugSettings mDebugSettings;

    @Inject
    Debuggability mDebuggability;

    @Override
    void applyTimed() {
        SsnapComponentProvider.create().getComponent().inject(this);
        if (!mDebuggability.isDebugBuild() || mDebugSettings.isDownloadFifEnabled()) {
            mFeatureIntegrationFileManager.writeToDisk(mFeatureIntegrationFileManager.downloadFeatureIntegFileAsync());
        }
    }

    @Override
    SsnapMetricName getDurationMetricName() {
        return SsnapMetricName.TASK_DURATION_FETCH_FEATURE_INTEGRATION_FILE;
    }
}
