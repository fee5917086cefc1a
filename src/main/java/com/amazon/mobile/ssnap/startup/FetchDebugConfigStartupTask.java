package com.amazon.mobile.ssnap.startup;

import android.app.Application;

import com.amazon.mShop.appConfig.AppConfig;
import com.amazon.mobile.ssnap.dagger.SsnapFramework;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.debugsdk.DebugConfigOverridesHandler;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;

import javax.inject.Inject;

/**
 * Startup task that, in debug builds, reads SSNAP debug settings from AppConfig and listens for
 * changes to them.
 */
public class FetchDebugConfigStartupTask extends TimedStartupTask {

    public static final String ID = "SSNAP-" + FetchDebugConfigStartupTask.class.getSimpleName();

    @Inject
    Application mApplication;

    @Inject
    Debuggability mDebuggability;

    @Inject
    DebugConfigOverridesHandler mDebugConfigOverrides;

    /**
     * Not injected. It is set from mApplication on each applyTimed() call.
     */
    private AppConfig mAppConfig;

    @Override
    public void applyTimed() {
        SsnapFramework framework = SsnapShopKitModule.getSubcomponent();
        framework.inject(this);

        // Fetched before the debug-build check, so this lookup also runs in non-debug builds.
        mAppConfig = AppConfig.getInstance(mApplication);

        // Only fetch debug settings from App Config in debug builds
        if (mDebuggability.isDebugBuild()) {
            // Process any settings that came in via a startup config
            if (mAppConfig.getConfig("SSNAP") != null) {
                // Applied only when a startup "SSNAP" config exists. The listener below is added
                // either way, so later refreshes still reach the handler.
                mDebugConfigOverrides.readFromAppConfigAndWriteToDebugSettings(mAppConfig);
            }

            // Listen for any changes made on AppConfig refresh
            mAppConfig.addListener("SSNAP", mDebugConfigOverrides);
        }
    }

    @Override
    SsnapMetricName getDurationMetricName() {
        return SsnapMetricName.TASK_DURATION_FETCH_DEBUG_CONFIG;
    }

}
