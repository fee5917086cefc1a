package com.amazon.mShop.hveLandingPageModule.api;

/**
 * Service of the high velocity event (HVE) landing pages.
 */
public interface HighVelocityEventService {

    ScopeSearchController getScopeSearchController();
}
