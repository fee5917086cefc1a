/*
 * Holds the in-memory kill switch state as a global flag plus a per-feature map, and both can only
 * be switched off. isSecureStorageSupported combines them, so a feature counts as supported only
 * while the global flag is on and that feature has not been disabled.
 */
package com.amazon.mShop.securestorage.killswitch;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores the kill switch lever information
 */
public class KillSwitchLever {

    private Map<String, Boolean> featureAvailabilityMap = new HashMap<String, Boolean>();
    private Boolean isSecureStorageEnabled = true;

    public void disableSecureStorage() {
        this.isSecureStorageEnabled = false;
    }

    public void disableSecureStorageForFeatureIds(Set<String> featureIds) {
        if (featureIds != null && !featureIds.isEmpty()) {
            for (String featureId : featureIds) {
                featureAvailabilityMap.put(featureId, false);
            }
        }
    }

    /**
     * Ids missing from the map default to true. For example, after disabling {"a"}, "a" gives
     * false and "b" gives true, until disableSecureStorage turns both false.
     */
    public boolean isSecureStorageSupported(final String featureId) {
        final boolean isFeatureSupported = featureAvailabilityMap.containsKey(featureId) ?
                featureAvailabilityMap.get(featureId) : Boolean.TRUE;
        return isSecureStorageEnabled && isFeatureSupported;
    }
}
