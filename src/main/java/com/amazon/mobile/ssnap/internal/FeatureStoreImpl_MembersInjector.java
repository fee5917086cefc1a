/*
 * Writes a BundleStore, Localization, ManifestStore and SsnapPlatform into an existing
 * FeatureStoreImpl, taking each from a provider fixed when the injector is built. The static
 * single-field methods set one field from a provider the caller passes in, and injectMembers sets
 * all four.
 */
package com.amazon.mobile.ssnap.internal;

import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureStoreImpl_MembersInjector
    implements MembersInjector<FeatureStoreImpl> {
  private final Provider<BundleStore> mBundleStoreProvider;

  private final Provider<Localization> mLocalizationProvider;

  private final Provider<ManifestStore> mManifestStoreProvider;

  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  /**
   * The null asserts only take effect when assertions are enabled. Without them a null provider is
   * stored and fails at its first get().
   */
  public FeatureStoreImpl_MembersInjector(
      Provider<BundleStore> mBundleStoreProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<ManifestStore> mManifestStoreProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider) {
    assert mBundleStoreProvider != null;
    this.mBundleStoreProvider = mBundleStoreProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mManifestStoreProvider != null;
    this.mManifestStoreProvider = mManifestStoreProvider;
    assert mSsnapPlatformProvider != null;
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
  }

  public static MembersInjector<FeatureStoreImpl> create(
      Provider<BundleStore> mBundleStoreProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<ManifestStore> mManifestStoreProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider) {
    return new FeatureStoreImpl_MembersInjector(
        mBundleStoreProvider, mLocalizationProvider, mManifestStoreProvider, mSsnapPlatformProvider);
  }

  /**
   * A null instance is rejected before any provider is called. Then each provider's get() is
   * called once and the fields are assigned in declaration order, replacing any values set
   * earlier, for example by FeatureStoreImpl's package constructor.
   */
  @Override
  public void injectMembers(FeatureStoreImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBundleStore = mBundleStoreProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
    instance.mManifestStore = mManifestStoreProvider.get();
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  /**
   * Sets only mBundleStore and does no null check on instance, so a null instance throws at the
   * field write.
   */
  public static void injectMBundleStore(FeatureStoreImpl instance,
      Provider<BundleStore> mBundleStoreProvider) {
    instance.mBundleStore = mBundleStoreProvider.get();
  }

  public static void injectMLocalization(FeatureStoreImpl instance,
      Provider<Localization> mLocalizationProvider) {
    instance.mLocalization = mLocalizationProvider.get();
  }

  public static void injectMManifestStore(FeatureStoreImpl instance,
      Provider<ManifestStore> mManifestStoreProvider) {
    instance.mManifestStore = mManifestStoreProvider.get();
  }

  public static void injectMSsnapPlatform(FeatureStoreImpl instance,
      Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }
}
