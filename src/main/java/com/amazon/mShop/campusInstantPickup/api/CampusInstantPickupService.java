package com.amazon.mShop.campusInstantPickup.api;

/**
 * Interface exposed for the Campus Instant Pickup service
 */
public interface CampusInstantPickupService {

    /**
     * Returns a controller that decides on CIP ingress components
     */
    CipIngressController getCipIngressController();

    /**
     * Returns a controller that handles scoped search
     */
    ScopedSearchController getScopedSearchController();
}
