package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

/**
 * For a command decoded from a URL for the cart activity, this is the Processor that processes it
 */
public class CartURLProcessor extends PublicURLProcessor {

    /**
     * Constructs a Processor for a parsed cart URI object
     */
    public CartURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) {

        // Notification-originated opens log their ref marker before the cart is launched.
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_cart_t");
        }

        // The origin URI is used when present; otherwise the processor class stands as the origin.
        NavigationOrigin origin;

        if (uri == null) {
            origin = new NavigationOrigin(getClass());
        } else {
            origin = new NavigationOrigin(uri);
        }

        // All query parameters of the link are forwarded to the cart.
        ActivityUtils.startCartActivity(context, getParams(), -1, origin);

    }

    @Override
    public String getMetricIdentity() {
        return "CART";
    }
}
