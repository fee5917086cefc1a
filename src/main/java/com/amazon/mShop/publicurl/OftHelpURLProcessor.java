/*
 * Routes a public URL to the OFT help activity, forwarding the URI, and logs the "pn_ofthelp_t"
 * ref marker first when the origin tag is the notification tag; "OFTHELP" is its metric identity.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

public class OftHelpURLProcessor extends PublicURLProcessor {
    public OftHelpURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context) {
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_ofthelp_t");
        }
        ActivityUtils.startOftHelpActivity(context, this.mUri);
    }

    @Override
    public String getMetricIdentity() {
        return "OFTHELP";
    }
}
