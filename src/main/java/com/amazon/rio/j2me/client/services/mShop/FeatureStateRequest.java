package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Holds the feature names sent in a feature-state request; the setter stores the caller's list
 * itself.
 */
public final class FeatureStateRequest {
    public List<String> checkFeatures;
    public final void setCheckFeatures(List<String> checkFeatures) {
        this.checkFeatures = checkFeatures;
    }
}
