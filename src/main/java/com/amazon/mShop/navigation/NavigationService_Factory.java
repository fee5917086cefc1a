package com.amazon.mShop.navigation;

import dagger.internal.Factory;

/**
 * Holds no state; every get() gives the one NavigationService.
 */
public enum NavigationService_Factory implements Factory<NavigationService> {
    INSTANCE;
    
    @Override
    public NavigationService get() {    
        return NavigationService.INSTANCE;
    }
    
    public static Factory<NavigationService> create() {    
        return INSTANCE;  
    }

}
