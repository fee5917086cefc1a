/*
 * A startup listener that may warm up the SSNAP service when it is built. Once the app is ready
 * for user interaction, it runs the startup tasks still pending.
 */
package com.amazon.mShop.startup;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

public class AppStartRunBackgroundTask extends AppStartupListener {

    public AppStartRunBackgroundTask() {
        // warm up the SSNAP service depending on the weblab treatment
        final String ssnapWarmup = AppStartWeblab.getInstance().getTreatmentBeforeShopKitReady(
                    R.id.MSHOP_SHOPKIT_SERVICE_WARMUP, "MSHOP_321597",
                    "C");
            // Only treatment "C" fetches SsnapService early, and "C" is also the default passed
            // in. The returned instance is not kept.
            if ("C".equals(ssnapWarmup)) {
                ShopKitProvider.getService(SsnapService.class);
            }
    }

    @Override
    public void onReadyForUserInteraction() {
        // Deferred startup tasks are released only at this point.
        StartupSequenceProvider.getSequenceExecutor().executeAllPendingStartupTasks();
    }
}
