/*
 * Builds the ApplicationInformationImpl factory once, in the constructor, from four providers.
 * Each call of providesApplicationInformationImpl returns the factory's result.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import android.app.Application;

import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Provider;

/**
 * The {@link ApplicationInformationSubcomponent} that DaggerShopKitComponent hands to
 * {@link ApplicationInformationModule}: the consumed services come from the {@link ShopKitProvider},
 * the PreloadManager from {@link PreloadManagerModule}.
 */
public class ApplicationInformationSubcomponentImpl implements ApplicationInformationSubcomponent {

    private final Provider<ApplicationInformationImpl> mApplicationInformationImplProvider;

    public ApplicationInformationSubcomponentImpl(final Provider<Application> applicationProvider) {
        // Localization and MBPService are looked up in ShopKitProvider only when the factory calls
        // these providers, not when this object is built. A missing MBPService becomes an empty
        // OptionalService rather than a failure.
        mApplicationInformationImplProvider = ApplicationInformationImpl_Factory.create(
                applicationProvider,
                () -> ShopKitProvider.getService(Localization.class),
                PreloadManagerModule_ProvidesPreloadManagerFactory.create(new PreloadManagerModule()),
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(MBPService.class)));
    }

    @Override
    public ApplicationInformationImpl providesApplicationInformationImpl() {
        return mApplicationInformationImplProvider.get();
    }
}
