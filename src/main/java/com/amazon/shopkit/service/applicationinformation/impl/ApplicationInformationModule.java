/*
 * Bridges the runtime module lifecycle to dependency injection. initialize stores the subcomponent
 * in a static field, and the singleton provider method later pulls the implementation from it and
 * pairs it with the ApplicationInformation interface class. initialize therefore has to run before
 * the provider is requested.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationInformationModule implements ShopKitModule {
    /**
     * Static, so it is shared across module instances, and the last initialize call wins.
     */
    private static ApplicationInformationSubcomponent sSubcomponent;

    @Singleton
    @Provides
    public ShopKitServiceProvider<ApplicationInformation> providesApplicationInformation() {
        return new ShopKitServiceProviderBase<ApplicationInformation>(
                ApplicationInformation.class,
                sSubcomponent.providesApplicationInformationImpl());
    }

    @Override
    public void initialize(ModuleContext moduleContext) {
        // Throws ClassCastException if the context holds a subcomponent of another type.
        sSubcomponent = (ApplicationInformationSubcomponent) moduleContext.getSubcomponent();
    }

    public static ApplicationInformationSubcomponent getSubcomponent() {
        if (sSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return sSubcomponent;
    }
}
