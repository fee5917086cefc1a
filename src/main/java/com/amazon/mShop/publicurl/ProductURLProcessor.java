/*
 * Builds a detail-page URL on the current marketplace's secure host from the link's ASIN and
 * starts the detail activity. The origin is tagged as a notification only when the link's origin
 * equals that tag.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.DetailsPageLauncher;

/**
 * Opens the detail page of the product that a link names: .../products/{asin}.
 */
public class ProductURLProcessor extends PublicURLProcessor {

    public ProductURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri referrer) throws PublicURLProcessException {
        // Uses the second path segment when there are at least two, so /products/B00X gives
        // "B00X"; otherwise it uses the "asin" query parameter.
        final String asin = getPathParams().size() > 1 ? getPathParams().get(1) : getParams().get("asin");
        if (asin == null || asin.isEmpty()) {
            throw new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH);
        }
        final Uri.Builder url = Uri.parse(getLocalization().getCurrentMarketplace()
                .getSecureWebViewHost() + "/dp/" + asin).buildUpon();
        // The ref marker is added only when the link carries one.
        if (getRefmarker() != null) {
            url.appendQueryParameter("ref", getRefmarker());
        }
        context.startActivity(DetailsPageLauncher.getUdpIntent(context, url.build().toString(),
                ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())
                        ? ClickStreamTag.ORIGIN_NOTIFICATION : ClickStreamTag.ORIGIN_DEFAULT, -1));
    }

    @Override
    public String getMetricIdentity() {
        return "PRODUCT";
    }
}
