package com.amazon.mShop.campusInstantPickup;

import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.shopkit.runtime.OptionalService;
import com.google.common.base.Preconditions;

/**
 * Utilities for the Campus Instant Pickup service
 */
public class CampusInstantPickupUtils {
    private static final String CAMPUS_INSTANT_PICKUP_SCOPED_SEARCH_ENABLED = "T1";

    /**
     * Method to handle scoping of retail search query through the optional Campus Instant Pickup service
     */
    public static void handleRetailSearchQueryForScoping(final RetailSearchQuery rsQuery) {
        // Throws NullPointerException even when scoped search is disabled.
        Preconditions.checkNotNull(rsQuery, "Valid search query instance is required!");
        // The weblab is checked before the optional service is looked up, so with the treatment
        // off the service is never touched.
        if (isScopedSearchEnabled()) {
            final OptionalService<CampusInstantPickupService> cipService = PhoneLibShopKitModule.getComponent()
                    .getCampusInstantPickupService();
            if (cipService.isPresent()) {
                cipService.get().getScopedSearchController().handleRetailSearchQueryForScoping(rsQuery);
            }
        }
    }

    /**
     * Check whether the scoped search is enabled or not
     */
    public static boolean isScopedSearchEnabled() {
        // Records a trigger on every call; the treatment is matched case-insensitively against T1.
        return CAMPUS_INSTANT_PICKUP_SCOPED_SEARCH_ENABLED.equalsIgnoreCase(Weblab.MSHOP_CAMPUS_INSTANT_PICKUP_SCOPE_SEARCH
                .getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }
}
