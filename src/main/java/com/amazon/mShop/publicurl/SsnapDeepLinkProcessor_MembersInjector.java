/*
 * Dagger members injector that fills an SsnapDeepLinkProcessor's mLocalization and mSsnapService
 * fields from two stored providers, with create() as the static constructor. The SSNAP service
 * arrives wrapped in OptionalService, and the field receives that wrapper exactly as the provider
 * returns it.
 */
package com.amazon.mShop.publicurl;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapDeepLinkProcessor_MembersInjector implements MembersInjector<SsnapDeepLinkProcessor> {
    private final Provider<Localization> mLocalizationProvider;
    private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;

    public SsnapDeepLinkProcessor_MembersInjector(Provider<Localization> mLocalizationProvider, Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
        assert mLocalizationProvider != null;
        this.mLocalizationProvider = mLocalizationProvider;
        assert mSsnapServiceProvider != null;
        this.mSsnapServiceProvider = mSsnapServiceProvider;
    }

    public static MembersInjector<SsnapDeepLinkProcessor> create(Provider<Localization> mLocalizationProvider, Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
        return new SsnapDeepLinkProcessor_MembersInjector(mLocalizationProvider, mSsnapServiceProvider);
    }

    @Override
    public void injectMembers(SsnapDeepLinkProcessor ssnapDeepLinkProcessor) {
        // A null target throws a NullPointerException before any provider is touched, leaving
        // nothing half-injected.
        if (ssnapDeepLinkProcessor == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Localization is assigned before the SSNAP service, and both come from fresh provider
        // calls on every injection.
        ssnapDeepLinkProcessor.mLocalization = this.mLocalizationProvider.get();
        ssnapDeepLinkProcessor.mSsnapService = this.mSsnapServiceProvider.get();
    }
}
