/*
 * Supplies the three descriptive strings attached to metric events: the app version name and the
 * build revision from ApplicationInformation, and the Android release string from
 * Build.VERSION.RELEASE.
 */
package com.amazon.mShop.appgrade.metrics;

import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;

public class MetricMetaInfo {

    private final ApplicationInformation mApplicationInformation;

    public MetricMetaInfo(ApplicationInformation applicationInformation) {
        mApplicationInformation = applicationInformation;
    }

    public String getAppVersion() {
        return mApplicationInformation.getVersionName();
    }

    public String getBuildNumber() {
        return mApplicationInformation.getBrazilRevisionNumber();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
