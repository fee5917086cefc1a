package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Holds a feature-state reply: the decoded list of Feature entries and a session id string.
 */
public final class FeatureStateResponse {
    public List<Feature> featureStates;
    public String sessionId;
    public final List<Feature> getFeatureStates() {
        return this.featureStates;
    }
    public final String getSessionId() {
        return this.sessionId;
    }
}
