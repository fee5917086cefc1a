package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import com.amazon.mobile.ssnap.FeatureProfile;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Provides static configuration operations for the SSNAP library.
 */
public interface Configuration {

    /**
     * Returns the available disk cache size to use resources in bytes.
     *
     * @return Size of disk cache to allocate.
     */
    long diskCacheSize();

    /**
     * Given a deeplink, returns the feature profile that handles it
     *
     * @param uri Deeplink Uri to get feature profile associated with it
     * @return Returns the feature profile, or null if none handles the uri
     */
    @Nullable
    FeatureProfile getFeatureProfileForUri(@Nullable Uri uri);

    /**
     * Searches for a FeatureProfile by name and returns the profile
     *
     * @param name Name of feature profile to be retrieved
     * @return Returns the feature profile, or null if none has the name
     */
    @Nullable
    FeatureProfile getFeatureProfileByName(String name);

    /**
     * Get feature name by deep link.
     *
     * @param uri Deeplink Uri to get feature name associated with it
     * @return Returns name of the feature
     */
    @Nullable
    String getFeatureNameFromUri(@Nullable Uri uri);

    /**
     * Returns the list of available feature profiles for the SSNAP library.
     *
     * @return A non-null, immutable list of FeatureProfiles.
     */
    List<FeatureProfile> getFeatureProfiles();
}
