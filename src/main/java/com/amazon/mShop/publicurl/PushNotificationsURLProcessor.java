/*
 * Opens the push notification settings screen for a matched public URL, logging a ref marker first
 * when the link came from a notification.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

/**
 * This class handles the public URLs to the Amazon Push Notification Setting page.
 */
public class PushNotificationsURLProcessor extends PublicURLProcessor {

    public PushNotificationsURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) {
        // Only links whose origin equals the notification click-stream tag are counted, so links
        // from any other origin open the settings screen without this marker.
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_notifications_t");
        }
        ActivityUtils.startNotificationSettingActivity(context, null, getParams());
    }

    @Override
    public String getMetricIdentity() {
        return "PushNotifications";
    }
}
