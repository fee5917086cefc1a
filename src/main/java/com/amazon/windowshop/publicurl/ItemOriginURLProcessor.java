/*
 * Hands an itemorigin address to the shop web view by rebuilding it as an https URL on the
 * request's host and asking AmazonShopProxy for a launch intent.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.shop.android.apps.AmazonShopProxy;

/**
 * URL processor for itemorigin URL.
 */
public final class ItemOriginURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        // No entry ref marker is defined here, so verifyLocale passes null to the ref marker log.
        return null;
    }
    @Override
    public final Intent[] buildIntent() {
        final AmazonShopProxy amazonShopProxy = new AmazonShopProxy();
        final String url = "https://www." + getHost() + "/itemorigin/" + getPathSegments().get(1);
        final Intent[] ret = new Intent[] {amazonShopProxy.getWebLaunchIntent(url)};
        return ret;
    }
}
