/*
 * Registers a startup task under the id taskInterstitial that first initializes the interstitial
 * helper singleton. It then attaches an ActivityLifecycleMetricsLogger as an activity context
 * listener on the application's lifecycle event supplier.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.activityLifecycleListener.ActivityLifecycleMetricsLogger;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.interstitial.InterstitialHelper;
import com.google.common.collect.ImmutableSet;

public class PartnerInterstitialStartupTaskDescriptor extends StartupTaskDescriptor {

    public PartnerInterstitialStartupTaskDescriptor(final StartupTaskService.Priority priority) {
        // The task id matches the descriptor id, and both ImmutableSet arguments are passed as
        // null.
        super("taskInterstitial", new InterstitialStartupTask("taskInterstitial"), priority, (ImmutableSet<String>) null, (ImmutableSet<String>) null);
    }

    private static class InterstitialStartupTask extends SingleExecutionStartupTask {
        public InterstitialStartupTask (String id) {
            super(id);
        }

        @Override
        public void run() {
            final InterstitialHelper helper = InterstitialHelper.getInstance();
            helper.inititalize();
            // Each run constructs a new logger before handing it to the supplier.
            AmazonApplication.getActivityLifecycleEventSupplier()
                    .addActivityContextListener(new ActivityLifecycleMetricsLogger());
        }
    }
}
