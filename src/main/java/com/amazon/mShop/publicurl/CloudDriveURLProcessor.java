/*
 * Handles a public URL by opening the backup-your-photos activity, first logging the
 * "pn_clouddrive_t" ref marker when the link came from a notification; getMetricIdentity reports
 * "CloudDriveBackup".
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.ActivityUtils;

public class CloudDriveURLProcessor extends PublicURLProcessor {
    public CloudDriveURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context) {
        // Written as tag.equals(origin), so a null origin just skips the ref marker instead of
        // throwing.
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_clouddrive_t");
        }
        ActivityUtils.startBackupYourPhotosActivity(context);
    }

    @Override
    public String getMetricIdentity() {
        return "CloudDriveBackup";
    }
}
