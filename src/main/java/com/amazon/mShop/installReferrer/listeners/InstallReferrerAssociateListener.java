package com.amazon.mShop.installReferrer.listeners;

import android.net.Uri;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.installReferrer.InstallReferrerListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.AttributionUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;

/**
 * Processes install referrer data to set associate tag data for the current user.
 *
 * <p>Responsibilities of this class:</p>
 *
 * <ul>
 *     <li>Process GP Install referrer data for attribution destined for associate tags.</li>
 *     <li>Persist associate tag data for use when an associate tag is needed.</li>
 * </ul>
 *
 */
public class InstallReferrerAssociateListener implements InstallReferrerListener {
    private static final String TAG = InstallReferrerAssociateListener.class.getSimpleName();

    private static final String REFERRAL_SOURCE_KEY = "utm_source";
    private static final String REFERRAL_MEDIUM_KEY = "utm_medium";

    private static final String ORGANIC_MEDIUM = "organic";
    private static final String ORGANIC_DEEPLINK_MEDIUM = "not set";

    private final ApplicationInformation applicationInformation;
    private final Platform platform;

    public InstallReferrerAssociateListener(ApplicationInformation applicationInformation,
                                            Platform platform) {
        this.applicationInformation = applicationInformation;
        this.platform = platform;
    }

    public InstallReferrerAssociateListener() {
        this.applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);
        this.platform = Platform.Factory.getInstance();
    }


    @Override
    public void onInstallReferrerReceived(String referrerUrl) {
        DebugUtil.Log.d(TAG, "Received install referrer: " + referrerUrl);

        // Null or empty referrers are ignored without logging any metric.
        if (Util.isEmpty(referrerUrl)) {
            DebugUtil.Log.d(TAG, "Empty, exiting early.");
            return;
        }

        final String referralSource;
        final String referralMedium;
        try {
            // The "?" prefix makes the raw referrer parse as a query string. For example,
            // "utm_source=abc&utm_medium=cpc" gives source "abc" and medium "cpc".
            Uri uri = Uri.parse("?" + referrerUrl).buildUpon().build();
            referralSource = uri.getQueryParameter(REFERRAL_SOURCE_KEY);
            referralMedium = uri.getQueryParameter(REFERRAL_MEDIUM_KEY);
        } catch (Exception ex) {
            DebugUtil.Log.e(TAG, "Exception while processing REF tag. ", ex);
            return;
        }

        DebugUtil.Log.d(TAG, "Extracted (source: " + referralSource + ", medium: " + referralMedium
                + ") from install referrer");

        // Only persist data if a referral source is present.
        if (Util.isEmpty(referralSource)) {
            // No change if empty.
            DebugUtil.Log.d(TAG, "Discarded referral data: no referral source is present");
            return;
        }

        // If we already have a preloaded associate tag, keep it.
        String appEmbeddedAssociateTag = applicationInformation.getPreloadAssociateTag();

        // A preloaded associate tag always wins; this check runs before the organic check.
        if (!Util.isEmpty(appEmbeddedAssociateTag)) {
            DebugUtil.Log.d(TAG, "Discarded referral data: associate tag present.");
            return; // already have a preloaded tag, no need to override
        }

        // Don't persist if this install is organic.
        if (shouldSkipPersistFor(referralMedium)) {
            DebugUtil.Log.d(TAG, "Discarded referral data: blacklisted.");
            return;
        }

        final DataStore dataStore = platform.getDataStore();

        // Two keys are written: the source as received, and the source with its marketplace
        // trimmed by AttributionUtils.
        dataStore.putString("referrerSource", referralSource);

        dataStore.putString("associatesTagWithoutLocaleCode",
                AttributionUtils.trimMarketplaceFromAssociateTag(new StringBuilder(referralSource)).toString());

        DebugUtil.Log.d(TAG, "Stored referral data to override app associateTag.");
    }

    // Avoid persisting the tag if this is an organic install.
    boolean shouldSkipPersistFor(final String referralMedium) {
        if (referralMedium == null) {
            return false;
        }

        if (referralMedium.startsWith(ORGANIC_MEDIUM) || referralMedium.startsWith(ORGANIC_DEEPLINK_MEDIUM)) {
            DebugUtil.Log.d(TAG, "Skiped persistence for organic install.");
            return true;
        }

        return false;
    }
}
