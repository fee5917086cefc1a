package com.amazon.mShop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

/**
 * For a command decoded from a URL for the Home activity, this is the Processor that processes it
 */
public class HomeURLProcessor extends PublicURLProcessor {

    /**
     * Constructs a Processor for a parsed home URI object
     */
    public HomeURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) {
        // Notification-originated opens log their ref marker before home is launched.
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())){
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_gateway_t");
        }
        // Home opens as a new task and receives all query parameters of the link.
        ActivityUtils.startHomeActivity(context, getParams(), Intent.FLAG_ACTIVITY_NEW_TASK, false);
    }

    @Override
    public String getMetricIdentity() {
        return "HOME";
    }
}
