/*
 * Decides whether to show the welcome experience and launches it as a modal feature when it
 * qualifies. A persisted flag in the DataStore keeps it from showing more than once.
 */
package com.amazon.mShop.welcomeExperience;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;

/**
 * It launches Welcome experience feature
 */
public class WelcomeExperienceLauncher {

    private WelcomeExperienceLauncher() {
    }

    public static boolean launchWX(final Context context) {
        final DataStore dataStore = Platform.Factory.getInstance().getDataStore();
        final int numberOfStartCount = Platform.Factory.getInstance().getAppStartCountForAllLocales();

        // Qualifies only when the flag is unset, the start count is 1 or 2 and the weblab
        // treatment is T1. Because && short-circuits, the treatment is read only after the first
        // three checks pass.
        boolean launched = !dataStore.getBoolean("welcomeExperienceDisplayed")
                && numberOfStartCount >= 1
                && numberOfStartCount < 3
                && Weblabs.getWeblab(R.id.WELCOME_EXPERIENCE_2ND_START_LAUNCH)
                .getTreatment()
                .equals("T1");


        if (launched) {
            // The flag is stored before launching, so the experience is not offered again even
            // when launchFeature returns false.
            dataStore.putBoolean("welcomeExperienceDisplayed", true);
            final FeatureLaunchParameters params = buildSSNAPLaunchParameters();
            return ShopKitProvider.getService(SsnapService.class).getLaunchManager().launchFeature(context, params);
        }

        // Reached only when launched is false, so the method returns false here.
        return launched;
    }

    private static FeatureLaunchParameters buildSSNAPLaunchParameters() {
        return FeatureLaunchParameters.builder()
                .launchBundle("welcome-experience")
                .launchPoint("welcome-experience")
                .disableProgressBar(true)
                .launchViewType(SsnapConstants.LaunchView.MODAL)
                .launchOptions(null)
                .build();
    }
}
