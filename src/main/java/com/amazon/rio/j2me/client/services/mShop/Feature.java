package com.amazon.rio.j2me.client.services.mShop;

/**
 * Holds one feature's state from a feature-state reply: name, client treatment path, a cache stamp
 * and a send-trigger flag.
 */
public final class Feature {
    public String featureName;
    public String clientTreatmentPath;
    public Integer cacheStamp;
    public Boolean sendTrigger;
    public final String getFeatureName() {
        return this.featureName;
    }
    public final String getClientTreatmentPath() {
        return this.clientTreatmentPath;
    }
    public final Boolean getSendTrigger() {
        return this.sendTrigger;
    }
}
