/*
 * Reacts to a marketplace change once it has finished. The switching hook does nothing. The
 * switched hook clears the endpoint cache, refreshes gallery sharing and downloads the modes JSON
 * config again, so later visual-search calls use the new marketplace.
 */
package com.amazon.vsearch.localswitch;

import android.content.Intent;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.galleryshare.GalleryShareUtil;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.amazon.vsearch.modes.v2.londoncalling.endpoint.LondonCallingEndpointCaller;
import com.amazon.vsearch.weblab.ModesWeblabHelper;

import java.util.Locale;

import javax.annotation.Nullable;

public class A9VSAndroidLocationSwitchListener extends MarketplaceSwitchListener {
    private static final String TAG = A9VSAndroidLocationSwitchListener.class.getSimpleName();

    @Override
    public void onMarketplaceSwitching(final Marketplace oldMarketplace, final Locale oldLocale, final Marketplace newMarketplace, final Locale newLocale, final @Nullable Intent intent) {
    }

    @Override
    public void onMarketplaceSwitched(final Marketplace oldMarketplace, final Locale oldLocale, final Marketplace newMarketplace, final Locale newLocale, final @Nullable Intent intent) {
        Log.d(TAG, "onMarketplaceSwitched");
        LondonCallingEndpointCaller.resetCache();
        GalleryShareUtil.getInstance().refreshGalleryShare();
        // Runs last, after the cache reset and gallery refresh, so a failed download cannot keep
        // those two steps from happening.
        downloadConfigFile();
    }

    private void downloadConfigFile() {
        try {
            ModesConfigProviderV2.downloadJSONConfig(VSearchApp.getInstance().getContext(), new ModesWeblabHelper());
        } catch (final Exception e) {
            Log.e(TAG, "Exception while downloading the config file: " + e);
        }
    }
}
