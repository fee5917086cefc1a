/*
 * Dagger MembersInjector for FlingInitializer. It holds one Provider per injected field, and
 * injectMembers copies a value from each provider into the instance's package-private fields. The
 * static helpers set a single field from a given provider.
 */
package com.amazon.mShop.fling;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlingInitializer_MembersInjector implements MembersInjector<FlingInitializer> {
	private final Provider<ContentDecoratorService> mContentDecoratorServiceProvider;

	private final Provider<Localization> mLocalizationProvider;

	public FlingInitializer_MembersInjector(Provider<ContentDecoratorService> mContentDecoratorServiceProvider, Provider<Localization> mLocalizationProvider) {
		// These asserts only run when JVM assertions are enabled; otherwise a null provider is
		// stored and fails with a NullPointerException at injection.
		assert mContentDecoratorServiceProvider != null;
		this.mContentDecoratorServiceProvider = mContentDecoratorServiceProvider;
		assert mLocalizationProvider != null;
		this.mLocalizationProvider = mLocalizationProvider;
	}

	public static MembersInjector<FlingInitializer> create(Provider<ContentDecoratorService> mContentDecoratorServiceProvider, Provider<Localization> mLocalizationProvider) {
		return new FlingInitializer_MembersInjector(mContentDecoratorServiceProvider, mLocalizationProvider);
	}

	@Override
	public void injectMembers(FlingInitializer instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// get() is called on every injection; whether it returns a shared or a new object depends
		// on how the provider is bound.
		instance.mContentDecoratorService = mContentDecoratorServiceProvider.get();
		instance.mLocalization = mLocalizationProvider.get();
	}

	public static void injectMContentDecoratorService(FlingInitializer instance, Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {
		instance.mContentDecoratorService = mContentDecoratorServiceProvider.get();
	}

	public static void injectMLocalization(FlingInitializer instance, Provider<Localization> mLocalizationProvider) {
		instance.mLocalization = mLocalizationProvider.get();
	}
}
