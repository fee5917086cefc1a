/*
 * Registers a startup task that warms up the SSNAP service through the ShopKit provider when the
 * app-start weblab returns T1 or T2. Success is signalled only for those two treatments. For "C"
 * or any other value, apply returns without touching the resolver.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.startup.sequence.service.impl.R;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;

class ShopKitWarmUpTaskDescriptor extends StartupTaskDescriptor {

    public ShopKitWarmUpTaskDescriptor(final StartupTaskService.Priority priority) {
        super("taskShopKitWarmUp", new StartupTask() {
            @Override
            public void apply(final TaskStateResolver helper, final ContextHolder contextHolder) {

                // Reads the treatment in its pre-ShopKit-ready form, passing "MSHOP_321597"
                // through as given and defaulting to "C".
                final String treatment = AppStartWeblab.getInstance().getTreatmentBeforeShopKitReady(
                        R.id.MSHOP_SHOPKIT_SERVICE_WARMUP, "MSHOP_321597", "C");

                if ("T1".equals(treatment) || "T2".equals(treatment)) {
                    // Fetching the service is the warm-up; the returned instance is discarded.
                    ShopKitProvider.getService(SsnapService.class);
                    helper.success();
                }

            }
        }, priority, Collections.<String>emptySet(), Collections.<String>emptySet());
    }
}
