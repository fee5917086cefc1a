package com.amazon.mShop.navigation;

import dagger.internal.Factory;

/**
 * Holds no state; every get() constructs a new NavigationService.
 */
public enum NavigationService_Factory implements Factory<NavigationService> {
    INSTANCE;
    
    @Override
    public NavigationService get() {    
        return new NavigationService();  
    }
    
    public static Factory<NavigationService> create() {    
        return INSTANCE;  
    }

}
