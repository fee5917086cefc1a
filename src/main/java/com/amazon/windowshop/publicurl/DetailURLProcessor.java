/*
 * Maps a product detail address either to a prewarmed web page or to the native details screen,
 * chosen by whether the address's product id is the one WebWarmerService has warmed.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.web.WebWarmerService;

/**
 * URL processor for detail URL
 */
public final class DetailURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_detail";
    }

    @Override
    public final Intent[] buildIntent() {
        // The product id is the second path segment; for a path /a/B this is B.
        String asin = getPathSegments().get(1);
        Intent intent;
        if (asin != null && asin.equals(WebWarmerService.getWarmedAsin())) {
            // Reuses the warmed page by sending its URL through the web open action instead of
            // opening details natively.
            intent = new Intent("com.amazon.shop.web.open");
            String url = WebWarmerService.getWarmedUrl();
            intent.putExtra("com.amazon.shop.web.url", url);
        } else {
            intent = new Intent(mActivity, DetailsActivity.class);
            intent.putExtra("com.amazon.windowshop.refinement.asin", asin);
        }
        Intent[] ret = { intent};
        return ret;
    }
}
