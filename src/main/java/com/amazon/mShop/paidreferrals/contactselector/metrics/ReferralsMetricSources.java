package com.amazon.mShop.paidreferrals.contactselector.metrics;

/**
 * Static class that contains all the sources for each metric.
 */
public final class ReferralsMetricSources {

    /**
     * These values are sent as event source names exactly as written. Editing one moves its
     * metrics to a different source.
     */
    public static final String CONTACT_SELECTOR_FEATURE = "ContactSelecctor";
    public static final String CONTACT_UPLOAD_FEATURE = "ContactUpload";
    public static final String PERMISSION_INTERSTITIAL_FEATURE = "PermissionInterstitial";

    private ReferralsMetricSources() {
    }
}
