/*
 * Opens the one-click settings activity without passing the URI, after logging the
 * "pn_setoneclk_t" ref marker when the link's origin matches the notification tag;
 * getMetricIdentity reports "ONECLICKSETTINGS".
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

public class OneClickSettingsURLProcessor extends PublicURLProcessor {
    public OneClickSettingsURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context) throws PublicURLProcessException {
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_setoneclk_t");
        }
        ActivityUtils.startOneClickSettingActivity(context);
    }

    @Override
    public String getMetricIdentity() {
        return "ONECLICKSETTINGS";
    }
}
