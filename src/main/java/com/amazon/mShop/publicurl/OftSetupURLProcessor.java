/*
 * Starts the OFT setup activity with the fixed argument "NO" rather than the URI, logging
 * "pn_oftsetup_t" first when the origin is the notification tag; its metric identity is
 * "OFTSETUP".
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

public class OftSetupURLProcessor extends PublicURLProcessor {
    public OftSetupURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context) {
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_oftsetup_t");
        }
        ActivityUtils.startOftSetupActivity(context, "NO");
    }

    @Override
    public String getMetricIdentity() {
        return "OFTSETUP";
    }
}
