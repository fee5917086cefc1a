package com.amazon.mShop.campusInstantPickup.api;

/**
 * Interface to decide for the Campus Instant Pickup components and handle ingress
 */
public interface CipIngressController {

    /**
     * Retrieve ingress visibility for CIP
     */
    boolean getIngressVisibility();

    /**
     * Retrieve ingress title for CIP
     */
    String getIngressTitle();

}
