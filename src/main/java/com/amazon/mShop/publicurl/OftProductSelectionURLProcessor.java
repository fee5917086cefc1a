/*
 * Opens the OFT product selection activity and passes the incoming URI along, logging the
 * "pn_oftpselec_t" ref marker first whenever the origin is the notification tag;
 * "OFTPRODUCTSELECTION" is the identity used for metrics.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

public class OftProductSelectionURLProcessor extends PublicURLProcessor {
    public OftProductSelectionURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context) throws PublicURLProcessException {
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_oftpselec_t");
        }
        ActivityUtils.startOftProductSelectionActivity(context, this.mUri);
    }

    @Override
    public String getMetricIdentity() {
        return "OFTPRODUCTSELECTION";
    }
}
