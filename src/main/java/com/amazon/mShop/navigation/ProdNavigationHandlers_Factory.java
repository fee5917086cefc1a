/*
 * A stateless enum singleton serving as the Dagger factory; unlike NavigationService_Factory, each
 * get() builds a new ProdNavigationHandlers with new handlers.
 */
package com.amazon.mShop.navigation;

import dagger.internal.Factory;

public enum ProdNavigationHandlers_Factory implements Factory<ProdNavigationHandlers> {
    INSTANCE;
    
    @Override
    public ProdNavigationHandlers get() {    
        return new ProdNavigationHandlers();  
    }
    
    public static Factory<ProdNavigationHandlers> create() {    
        return INSTANCE;  
    }

}
