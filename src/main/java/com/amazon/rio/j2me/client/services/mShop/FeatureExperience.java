package com.amazon.rio.j2me.client.services.mShop;

/**
 * Pairs a feature name with a treatment and a cache stamp; setters fill only name and treatment.
 */
public final class FeatureExperience {
    public String featureName;
    public String treatment;
    public Integer cacheStamp;
    public final void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
    public final void setTreatment(String treatment) {
        this.treatment = treatment;
    }
}
