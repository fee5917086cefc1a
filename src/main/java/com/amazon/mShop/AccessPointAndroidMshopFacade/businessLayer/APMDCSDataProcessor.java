/*
 * Turns an action string into a cache change. CLEAR empties the cache. REFRESH gets an access
 * token, fetches pickup details with it and stores them. Any other action is only logged. The
 * steps run in that order on the calling thread, and a failed refresh leaves the cache empty
 * rather than holding old details.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer;

import android.util.Log;

import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;

/**
 * Acts on the pickup events pushed through MDCS: a refresh fetches the customer's pickup details
 * and caches them; a clear, or a refresh that can't fetch them, empties the cache.
 */
public class APMDCSDataProcessor {
    private static final String TAG = APMDCSDataProcessor.class.getSimpleName();

    /**
     * These are compared case-sensitively with equals, so "refresh" counts as an unknown action.
     */
    static final String ACTION_REFRESH = "REFRESH";
    static final String ACTION_CLEAR = "CLEAR";

    private final APMAPServiceAccessor mapServiceAccessor;
    private final APEliottServiceAccessor eliottServiceAccessor;
    private final APStorageAccessor storageAccessor;

    public APMDCSDataProcessor(APMAPServiceAccessor mapServiceAccessor, APEliottServiceAccessor eliottServiceAccessor,
                               APStorageAccessor storageAccessor) {
        this.mapServiceAccessor = mapServiceAccessor;
        this.eliottServiceAccessor = eliottServiceAccessor;
        this.storageAccessor = storageAccessor;
    }

    public void process(String action) {
        // The constant comes first, so a null action falls through to the warning instead of
        // throwing.
        if (ACTION_CLEAR.equals(action)) {
            storageAccessor.emptyCache();
        } else if (ACTION_REFRESH.equals(action)) {
            final String accessToken = mapServiceAccessor.getAccessToken();
            // Without a token no request is made: details stays null and the cache is emptied.
            final String details = accessToken == null ? null : eliottServiceAccessor.getPickupDetails(accessToken);
            if (details == null) {
                storageAccessor.emptyCache();
            } else {
                storageAccessor.storeInCache(details);
            }
        } else {
            Log.w(TAG, "Ignoring unknown action " + action);
        }
    }
}
