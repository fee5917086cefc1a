/*
 * Attaches descriptive tags to each committed interaction. It looks up the application information
 * and localization services on every commit, then adds fixed-name tags for the platform, user
 * agent, version, build, device model, marketplace, locale and OS version. It also adds the
 * current treatment of the adaptive back-stack weblab.
 */
package com.amazon.mShop.metrics;

import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.android.lib.R;
import com.amazon.platform.experience.Interaction;
import com.amazon.platform.experience.InteractionLifecycleListener;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Listener that adds app and device tags to an Interaction when it is committed.
 */
public class MShopInteractionListener implements InteractionLifecycleListener {

    @Override
    public void onCommit(Interaction interaction) {
        // Services are fetched on every commit rather than cached in a field.
        ApplicationInformation appInfo = ShopKitProvider.getService(ApplicationInformation.class);
        Localization localization = ShopKitProvider.getService(Localization.class);

        interaction.addTag("platform", "Android");
        interaction.addTag("userAgent", appInfo.getUserAgent());
        interaction.addTag("versionName", appInfo.getVersionName());
        interaction.addTag("buildNumber", appInfo.getBrazilRevisionNumber());
        interaction.addTag("deviceModel", Build.MODEL);
        // The marketplace is tagged by its designator, taken from the current marketplace at
        // commit time.
        interaction.addTag("marketplace", localization.getCurrentMarketplace().getDesignator());
        interaction.addTag("locale", localization.getCurrentApplicationLocale().toString());
        interaction.addTag("osVersion", Build.VERSION.RELEASE);
        interaction.addTag("backStackWeblab", Weblabs.getWeblab(R.id.APPX_ANDROID_ADAPTIVE_BACK_STACK).getTreatment());
    }
}
