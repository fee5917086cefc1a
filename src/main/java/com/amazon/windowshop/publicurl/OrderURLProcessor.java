/*
 * Maps an order history address to the your-orders screen, passing an order id when the second
 * path segment has the order-number shape, plus the marketplace identifier for the address's
 * locale.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

/**
 * URL processor for order history URL
 */
public final class OrderURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_order";
    }

    @Override
    public final Intent[] buildIntent() {
        final Intent orderIntent = new Intent(mActivity, YourOrdersActivity.class);
        // Accepts only three, seven and seven digits joined by hyphens, such as
        // 123-1234567-1234567; a path with one segment or other text yields null, which is still
        // put as the extra.
        final String orderId =
                getPathSegments().size() >= 2
                        && getPathSegments().get(1).matches("[0-9]{3}-[0-9]{7}-[0-9]{7}")
                        ? getPathSegments().get(1) : null;
        orderIntent.putExtra("intent_view_order_view", orderId);
        // mLocale is null when the host was empty or unmapped; the US locale is used then so the
        // config lookup always has a locale.
        AppLocale appLocale = mLocale;
        if (appLocale == null) {
            appLocale = AppLocale.EN_US; // fall back to the US marketplace
        }
        final String oID =
                ConfigUtils.getStringForSpecificLocale(mActivity,
                        R.string.config_marketplace_obfuscated_id, appLocale);
        orderIntent.putExtra("intent_view_order_marketplace", oID);
        final Intent[] ret = new Intent[] {orderIntent};
        return ret;
    }

}
