/*
 * Registers a startup task that may open the SSO splash screen when a matching account is found on
 * a device that isn't a Fire device. A one-shot "CheckedSSOInterstitial" flag or the per-pool
 * "ignoreOptOutFirstLaunch_" flag keeps the screen from opening. Opening it sets the per-pool
 * flag, which the Prime upsell task reads as its first-launch signal. Navigation is posted to the
 * UI thread, and the task reports success without waiting for it.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOSplashScreenFragmentGenerator;
import com.amazon.mShop.sso.SSOSplashScreenMigrationActivity;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.Util;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;

class SSOWelcomeTaskDescriptor extends StartupTaskDescriptor {

    public SSOWelcomeTaskDescriptor(StartupTaskService.Priority priority) {
        super("taskSSOWelcome", new SSOWelcomeTask(), priority,  new String[] {"app_gateway_activity"}, new String[] {"taskSSOWelcome"});
    }

    private static class SSOWelcomeTask implements StartupTask {

        @Override
        public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
            final DataStore dataStore = Platform.Factory.getInstance().getDataStore();

            // log a ref marker if the user has an account on the device
            if (StartupSequenceProvider.getModeManager().isColdBoot() && SSOUtil.hasAmazonAccount()) {
                RefMarkerMetricsRecorder.getInstance().logRefMarker("fs_with_account");
            }
            // On Fire devices the whole splash check is skipped and only success is reported.
            if (!StartupSequenceProvider.getSequenceExecutor().isFireDevice()) {
                final String POOL_NAME = SSOUtil.getAuthPoolForCurrentMarketplace();
                // The interstitial flag is consumed: if set, it skips the screen this run and is
                // removed, so it suppresses at most one start. Only when it is unset is the
                // per-pool flag consulted.
                boolean shouldSkipSSOSplashScreen = dataStore.getBoolean("CheckedSSOInterstitial");
                if (shouldSkipSSOSplashScreen) {
                    dataStore.remove("CheckedSSOInterstitial");
                } else {
                    shouldSkipSSOSplashScreen = dataStore.getBoolean("ignoreOptOutFirstLaunch_" + POOL_NAME, false, false);
                }

                // Both conditions are needed: the screen hasn't been marked as shown for this
                // pool, and the matched-account result isn't empty.
                if (!shouldSkipSSOSplashScreen && !Util.isEmpty(SSOUtil.selectMatchedAccount())) {
                    // Show SSO welcome screen.
                    dataStore.putBoolean("ignoreOptOutFirstLaunch_" + POOL_NAME, true, false);
                    startActivity();
                }
            }
            taskStateResolver.success();
        }

        private void startActivity() {
            // The top activity is read when the runnable runs on the UI thread, not when apply
            // ran.
            Platform.Factory.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Activity currentActivity = StartupSequenceProvider.getSequenceExecutor().getCurrentTopActivity();
                    Intent intent = SSOSplashScreenMigrationActivity.createIntent(currentActivity);
                    // REORDER_TO_FRONT brings an existing splash activity instance forward instead
                    // of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    SSOSplashScreenFragmentGenerator fragmentGenerator = new SSOSplashScreenFragmentGenerator();

                    final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
                    navigationService.navigate(currentActivity, intent, fragmentGenerator);
                }
            });
        }
    }
}
