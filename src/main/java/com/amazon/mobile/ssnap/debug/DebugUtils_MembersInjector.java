/*
 * Fills the six @Inject fields of an existing DebugUtils from stored providers. These are the same
 * package-private fields that DebugUtils reads in resetSSNAP and resetFeatureIntegrationFile.
 * injectMembers requires a non-null target and assigns all six fields in declaration order. Each
 * static inject method sets just one field from the provider it is given, for callers that inject
 * fields one at a time.
 */
package com.amazon.mobile.ssnap.debug;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field. The providers are only stored here and are not called
 * until injection, so building the injector resolves nothing.
 */
public final class DebugUtils_MembersInjector implements MembersInjector<DebugUtils> {
  private final Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider;

  private final Provider<CoreManager> mCoreManagerProvider;

  private final Provider<ClientStore> mClientStoreProvider;

  private final Provider<FeatureIntegrationFileManager> mFIFManagerProvider;

  private final Provider<MShopFeatureManager> mMShopFeatureManagerProvider;

  private final Provider<FileStore> mFeatureIntegFileStoreProvider;

  /**
   * Each parameter's position must match its field's type. Swapping two providers of the same type
   * would go unnoticed by the compiler.
   */
  public DebugUtils_MembersInjector(
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<CoreManager> mCoreManagerProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<FeatureIntegrationFileManager> mFIFManagerProvider,
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<FileStore> mFeatureIntegFileStoreProvider) {
    this.mReactInstanceManagerFactoryProvider = mReactInstanceManagerFactoryProvider;
    this.mCoreManagerProvider = mCoreManagerProvider;
    this.mClientStoreProvider = mClientStoreProvider;
    this.mFIFManagerProvider = mFIFManagerProvider;
    this.mMShopFeatureManagerProvider = mMShopFeatureManagerProvider;
    this.mFeatureIntegFileStoreProvider = mFeatureIntegFileStoreProvider;
  }

  /**
   * Static entry point equivalent to the constructor; no provider is called at creation.
   */
  public static MembersInjector<DebugUtils> create(
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<CoreManager> mCoreManagerProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<FeatureIntegrationFileManager> mFIFManagerProvider,
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<FileStore> mFeatureIntegFileStoreProvider) {
    return new DebugUtils_MembersInjector(mReactInstanceManagerFactoryProvider, mCoreManagerProvider, mClientStoreProvider, mFIFManagerProvider, mMShopFeatureManagerProvider, mFeatureIntegFileStoreProvider);
  }

  @Override
  public void injectMembers(DebugUtils instance) {
    // Fails fast with a clear message when given a null target, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes a fresh provider get() in declaration order. If one provider throws, the
    // fields after it keep their previous values, which is null for a just-constructed DebugUtils.
    // The object is then left only partly injected.
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
    instance.mCoreManager = mCoreManagerProvider.get();
    instance.mClientStore = mClientStoreProvider.get();
    instance.mFIFManager = mFIFManagerProvider.get();
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
    instance.mFeatureIntegFileStore = mFeatureIntegFileStoreProvider.get();
  }

  /**
   * Unlike injectMembers, this setter and the five below it do no null check on the instance. A
   * null instance therefore fails with a NullPointerException at the assignment itself, after the
   * provider has already been queried.
   */
  public static void injectMReactInstanceManagerFactory(DebugUtils instance,
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
  }

  public static void injectMCoreManager(DebugUtils instance,
      Provider<CoreManager> mCoreManagerProvider) {
    instance.mCoreManager = mCoreManagerProvider.get();
  }

  public static void injectMClientStore(DebugUtils instance,
      Provider<ClientStore> mClientStoreProvider) {
    instance.mClientStore = mClientStoreProvider.get();
  }

  public static void injectMFIFManager(DebugUtils instance,
      Provider<FeatureIntegrationFileManager> mFIFManagerProvider) {
    instance.mFIFManager = mFIFManagerProvider.get();
  }

  public static void injectMMShopFeatureManager(DebugUtils instance,
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider) {
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
  }

  public static void injectMFeatureIntegFileStore(DebugUtils instance,
      Provider<FileStore> mFeatureIntegFileStoreProvider) {
    instance.mFeatureIntegFileStore = mFeatureIntegFileStoreProvider.get();
  }
}
