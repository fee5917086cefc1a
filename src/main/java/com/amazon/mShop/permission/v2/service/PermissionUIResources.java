/*
 * Two display texts for the permission prompt, fixed when the object is built and never checked
 * for null.
 */
package com.amazon.mShop.permission.v2.service;

/**
 * Texts that the permission prompt shows for the feature.
 */
public class PermissionUIResources {
    private final String featureName;
    private final String description;

    public PermissionUIResources(final String featureName, final String description) {
        this.featureName = featureName;
        this.description = description;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getDescription() {
        return description;
    }
}
