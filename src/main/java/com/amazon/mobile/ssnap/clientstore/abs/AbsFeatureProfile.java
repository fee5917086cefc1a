package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;

import javax.annotation.Nullable;

/**
 * Interface for accessing feature specific information.
 */
public interface AbsFeatureProfile extends FeatureProfile {
    /**
     * @return the ABS configuration for this feature.
     */
    @Nullable AbsFeatureConfig getAbsFeatureConfig();
}
