/*
 * Process-wide singleton that decides whether to fetch marketing config for the Prime Day banner
 * and applies the downloaded config to it. canShowPrimeDayDeal checks export mode and banner
 * eligibility, keeps the view weakly and starts a download. The result returns through
 * onMarketingConfigDownload, and onDestroy forwards to the current provider.
 */
package com.amazon.vsearch.util;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.vsearch.PrimeDayBannerView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class VSearchMarketingUtility implements MarketingConfigListener {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final VSearchMarketingUtility ourInstance = new VSearchMarketingUtility();
    private WeakReference<PrimeDayBannerView> mPrimeDayBannerViewRef;
    private MarketingConfigProvider mMarketingConfigProvider;

    public static VSearchMarketingUtility getInstance() {
        return ourInstance;
    }

    private VSearchMarketingUtility() {
    }

    /**
     * Each eligible call replaces both the view reference and the provider, so only the latest
     * download's provider is destroyed by onDestroy.
     */
    public void canShowPrimeDayDeal(final PrimeDayBannerView primeDayBannerView) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final boolean isExportStore = localization.getCurrentMarketplace().isInternationalStore();
        if (!EEResolverPublicUtils.isExportMode(isExportStore) && PrimeDayBannerView.canShowPrimeDayDeals()) {
            mPrimeDayBannerViewRef = new WeakReference<>(primeDayBannerView);
            mMarketingConfigProvider = new MarketingConfigProvider(
                    AndroidPlatform.getInstance().getApplicationContext(),
                    this);
            mMarketingConfigProvider.downloadConfig();
        }
    }

    public void onDestroy() {
        if (mMarketingConfigProvider != null) {
            mMarketingConfigProvider.onDestroy();
        }
    }

    private void updateViewWithMarketingConfig(final JSONObject response) {
        // The interval is updated before the eligibility check, so it applies even when the banner
        // is not shown.
        PrimeDayBannerView.updateConfiguredDealsInterval(response);
        if (!PrimeDayBannerView.canShowPrimeDayDealWithMarketingConfig(response)) {
            return;
        }

        // The view is held weakly and may already have been collected by the time the download
        // finishes.
        if (mPrimeDayBannerViewRef == null || mPrimeDayBannerViewRef.get() == null) {
            // do not update UI if we do not have the View
            return;
        }
        mPrimeDayBannerViewRef.get().updateViewWithMarketingConfig(response);
    }

    @Override
    public void onMarketingConfigDownload(final JSONObject response) {
        // A null response is ignored and leaves the banner untouched.
        if (response != null) {
            updateViewWithMarketingConfig(response);
        }
    }
}
