/*
 * Singleton-scoped Dagger subcomponent handing out the localization service implementation and the
 * device context service, wired through ConsumedShopKitServicesDaggerModule.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = ConsumedShopKitServicesDaggerModule.class)
@Singleton
public interface LocalizationConfigurationShopKitSubcomponent {

    public LocalizationConfigurationServiceImpl getLocalizationConfigurationServiceImpl();

    public FireDeviceContextService getFireDeviceContextService();
}
