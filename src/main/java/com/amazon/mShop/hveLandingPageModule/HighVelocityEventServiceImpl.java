/*
 * Creates one ScopeSearchControllerImpl per service in the constructor and returns that same
 * instance on each call.
 */
package com.amazon.mShop.hveLandingPageModule;

import com.amazon.mShop.hveLandingPageModule.api.HighVelocityEventService;
import com.amazon.mShop.hveLandingPageModule.api.ScopeSearchController;

/**
 * Implementation of Service for HighVelocityEventModule
 */
public class HighVelocityEventServiceImpl implements HighVelocityEventService {
    /**
     * One shared controller keeps the registered scoped pages and the previous search across all
     * callers.
     */
    private ScopeSearchController mScopeSearchController;

    public HighVelocityEventServiceImpl() {
        mScopeSearchController = new ScopeSearchControllerImpl();
    }

    @Override
    public ScopeSearchController getScopeSearchController() {
        return mScopeSearchController;
    }
}
