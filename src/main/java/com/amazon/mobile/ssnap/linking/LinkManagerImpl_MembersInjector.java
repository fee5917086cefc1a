/*
 * Fills the two injected fields of a LinkManagerImpl from providers. The constructor, or create,
 * stores one provider per field, and injectMembers pulls a value from each and assigns it. The
 * static inject methods each set a single field from a provider passed in.
 */
package com.amazon.mobile.ssnap.linking;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkManagerImpl_MembersInjector implements MembersInjector<LinkManagerImpl> {
  private final Provider<MShopFeatureManager> mMShopFeatureManagerProvider;

  private final Provider<LaunchManager> mLaunchManagerProvider;

  public LinkManagerImpl_MembersInjector(
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<LaunchManager> mLaunchManagerProvider) {
    this.mMShopFeatureManagerProvider = mMShopFeatureManagerProvider;
    this.mLaunchManagerProvider = mLaunchManagerProvider;
  }

  public static MembersInjector<LinkManagerImpl> create(
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<LaunchManager> mLaunchManagerProvider) {
    return new LinkManagerImpl_MembersInjector(
        mMShopFeatureManagerProvider, mLaunchManagerProvider);
  }

  @Override
  public void injectMembers(LinkManagerImpl instance) {
    // A null target fails here, before either provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; whether that returns a shared instance depends on how
    // the providers are bound.
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMMShopFeatureManager(
      LinkManagerImpl instance, Provider<MShopFeatureManager> mMShopFeatureManagerProvider) {
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
  }

  public static void injectMLaunchManager(
      LinkManagerImpl instance, Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }
}
