/*
 * Opens the wish list screen for a matched public URL, logging the notification ref marker when
 * the link's origin is the notification tag.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.wishlist.WebWishListService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

/**
 * This class handles the public URL to the Wish List page.
 */
public class WishlistURLProcessor  extends PublicURLProcessor {

    public WishlistURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) {
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_wishlist_t");
        }
        final WebWishListService webWishListService = ShopKitProvider.getService(WebWishListService.class);
        // The wish list activity always receives the public-URL click-stream tag, the URL
        // parameters, a fixed -1 argument and the URI as navigation origin, whatever origin was
        // checked above.
        webWishListService.startWishListActivity(context, ClickStreamTag.ORIGIN_PUBLIC_URL.getTag(), getParams(), -1, new NavigationOrigin(uri));
    }

    @Override
    public String getMetricIdentity() {
        return "WL";
    }
}
