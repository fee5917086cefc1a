/*
 * Startup task that, for a marketplace listed as not launched, reads the SSNAP_LAUNCH weblab
 * treatment and hands it with the marketplace to MarketplaceAvailability to lock. Its dependencies
 * come from the shared SsnapFramework.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.ssnap.dagger.SsnapFramework;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.MarketplaceAvailability;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * For marketplaces where SSNAP is not launched, locks the weblab treatment and marketplace at
 * startup.
 */
public class LockWeblabTreatmentStartupTask extends TimedStartupTask {

    public static final String ID =
            "SSNAP-" + LockWeblabTreatmentStartupTask.class.getSimpleName();

    @Inject
    Availability mAvailability;

    @Inject
    Localization mLocalization;

    @Override
    public void applyTimed() {
        // getSubcomponent returns null until SsnapShopKitModule.initialize has run, and inject
        // would then throw a NullPointerException. So this task depends on that ordering.
        SsnapFramework framework = SsnapShopKitModule.getSubcomponent();
        framework.inject(this);

        lockWeblabTreatmentForCurrentLaunch();
    }

    @Override
    SsnapMetricName getDurationMetricName() {
        return SsnapMetricName.TASK_DURATION_LOCK_WEBLAB;
    }

    private void lockWeblabTreatmentForCurrentLaunch() {
        // Get marketplace to lock
        String marketplace = mLocalization.getCurrentMarketplace().getObfuscatedId();

        // Only marketplaces in the non-launched set are locked. For any other marketplace this
        // method reads no weblab and changes nothing.
        if (MarketplaceAvailability.SSNAP_NON_LAUNCHED_MARKETPLACES.contains(marketplace)) {
            // Load current weblab treatment
            String weblabTreatment = Weblab.SSNAP_LAUNCH.getWeblab().getTreatmentAssignment();

            // Lock marketplace and weblab treatment
            mAvailability.getMarketplaceAvailability()
                    .lockWeblabTreatmentForNonLaunchedMarketplace(marketplace, weblabTreatment);
        }
    }
}
