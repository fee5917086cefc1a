/*
 * Registers a startup task that may show a Prime upsell screen early in app start. It reads a
 * per-auth-pool first-launch flag from the platform data store. When the flag is false, the task
 * succeeds at once. When it is true, the task either asks for a customer-info refresh on app ready
 * and then tries the upsell, or tries the upsell straight away. The resolver is signalled here
 * only when no upsell is shown.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.primeupsell.PrimeUpsellHelper;
import com.amazon.mShop.sso.CustomerInfo;
import com.amazon.mShop.sso.SSOUtil;

class PrimeUpsellTaskDescriptor extends StartupTaskDescriptor {

    public PrimeUpsellTaskDescriptor(StartupTaskService.Priority priority) {
        super("taskPrimeUpsell", new PrimeUpsellTask(), priority, new String[] {"app_restone_weblab"}, new String[] {"app_prime_upsell"});
    }

    private static class PrimeUpsellTask implements StartupTask {

        /**
         * Passes null and the "prime_start" and "taskPrimeUpsell" strings to the helper. On false
         * it resolves the task as succeeded. It returns the flag so the caller can tell whether
         * the resolver is still unsignalled.
         */
        private boolean showUpsellOrResolve(final Activity activity, final TaskStateResolver taskStateResolver) {
            boolean showUpsellFlag = PrimeUpsellHelper.showPrimeUpsell(activity,
                    null,
                    "prime_start",
                    "taskPrimeUpsell");
            if (!showUpsellFlag) {
                taskStateResolver.success();
            }
            return showUpsellFlag;
        }

        @Override
        public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
            final String salt = SSOUtil.getAuthPoolForCurrentMarketplace();

            // The key carries the current marketplace's auth pool, so each pool has its own flag.
            // The SSO welcome task sets this same key to true when it opens its splash screen.
            final boolean isFirstPrimeAppLaunch =  Platform.Factory.getInstance()
                    .getDataStore()
                    .getBoolean("ignoreOptOutFirstLaunch_" + salt, false, false);
            final Activity currentTopActivity = contextHolder.getCurrentActivity().get();

            if (isFirstPrimeAppLaunch) {
                // In this branch the refresh is only flagged, and the upsell attempt happens in
                // the fall-through call at the end of the method.
                if (PrimeUpsellHelper.shouldCheckPrimeFlagStatus()) {
                    CustomerInfo.setRefreshOnAppReady(true);
                } else {
                    // The metric is recorded only when the upsell is actually shown. The return
                    // keeps the final call from trying the upsell a second time.
                    if (showUpsellOrResolve(currentTopActivity, taskStateResolver)) {
                        PrimeUpsellHelper.recordMetric("RaceConditionAndShown");
                    }
                    return;
                }
            } else {
                // Not a first launch, so there is nothing to show and the task completes
                // immediately.
                taskStateResolver.success();
                return;
            }
            showUpsellOrResolve(currentTopActivity, taskStateResolver);
        }
    }
}
