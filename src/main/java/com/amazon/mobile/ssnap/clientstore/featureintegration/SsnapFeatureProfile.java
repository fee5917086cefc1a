package com.amazon.mobile.ssnap.clientstore.featureintegration;

import android.net.Uri;

import javax.annotation.Nullable;

/**
 * Profile of a feature served from the SSNAP CDN.
 */
public interface SsnapFeatureProfile extends FeatureProfile {

    /**
     * @return the base CDN url that the feature's manifest and bundle are fetched under, or null if
     * the feature has none now.
     */
    @Nullable
    Uri getBaseCDN();
}
