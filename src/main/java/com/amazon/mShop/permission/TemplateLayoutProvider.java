package com.amazon.mShop.permission;

import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.service.InterstitialConfiguration;

/**
 * The layout of each interstitial template. Every layout holds the allow and deny buttons, a title
 * and a description; its root has the id of the layout, which PermissionRequestActivity looks for
 * to tell which interstitial is showing.
 */
final class TemplateLayoutProvider {

    private TemplateLayoutProvider() {
    }

    static int getInformationInterstitialLayoutId(final InterstitialConfiguration.Template template) {
        return template == InterstitialConfiguration.Template.BOTTOM_SHEET
            ? R.layout.initial_interstitial_bottom_sheet : R.layout.initial_interstitial_fullscreen;
    }

    static int getFallbackInterstitialLayoutId(final InterstitialConfiguration.Template template) {
        return template == InterstitialConfiguration.Template.BOTTOM_SHEET
            ? R.layout.fallback_interstitial_bottom_sheet : R.layout.fallback_interstitial_fullscreen;
    }
}
