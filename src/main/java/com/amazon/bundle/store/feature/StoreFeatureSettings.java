package com.amazon.bundle.store.feature;

import com.amazon.bundle.store.StoreSettings;

/**
 * Identifies a feature of the bundle store: the feature and the segment it is served for.
 */
public interface StoreFeatureSettings extends StoreSettings {

    String getFeatureId();

    String getSegmentId();
}
