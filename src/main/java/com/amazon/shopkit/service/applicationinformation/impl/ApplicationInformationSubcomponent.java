/*
 * Scoped graph whose single entry point builds ApplicationInformationImpl from the bindings of its
 * two listed modules.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {ConsumedShopKitServicesDaggerModule.class, PreloadManagerModule.class})
@Singleton
public interface ApplicationInformationSubcomponent {
    ApplicationInformationImpl providesApplicationInformationImpl();
}
