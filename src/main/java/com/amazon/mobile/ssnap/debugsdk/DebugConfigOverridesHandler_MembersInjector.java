/*
 * Dagger members injector that fills the six package-visible injected fields of
 * DebugConfigOverridesHandler from Providers. The constructor stores one Provider per field, and
 * create is a static factory that only wraps that constructor. injectMembers calls get on every
 * provider and assigns all six fields. The static injectM helpers each assign a single field.
 * Values are fetched at injection time, not when the injector is built, so whether instances are
 * shared depends on how each provider is bound.
 */
package com.amazon.mobile.ssnap.debugsdk;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.BundleStore;
import com.amazon.mobile.ssnap.internal.FileStore;
import com.amazon.mobile.ssnap.internal.ManifestStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This class is responsible for injecting dependencies into the fields
 * and methods of {@link DebugConfigOverridesHandler}.
 *
 */
public final class DebugConfigOverridesHandler_MembersInjector implements MembersInjector<DebugConfigOverridesHandler> {
  /**
   * One provider per injected field; none of them is called until an inject method runs.
   */
  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<FileStore> mSignatureStoreProvider;

  private final Provider<BundleStore> mBundleStoreProvider;

  private final Provider<ManifestStore> mManifestStoreProvider;

  /**
   * The null checks use assert, which runs only when assertions are enabled; otherwise a null
   * provider is stored and fails with NullPointerException later, at the first get during
   * injection.
   */
  public DebugConfigOverridesHandler_MembersInjector(
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<Application> mApplicationProvider,
      Provider<FileStore> mSignatureStoreProvider,
      Provider<BundleStore> mBundleStoreProvider,
      Provider<ManifestStore> mManifestStoreProvider) {  assert mDebuggabilityProvider != null;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    assert mDebugSettingsProvider != null;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
    assert mSignatureStoreProvider != null;
    this.mSignatureStoreProvider = mSignatureStoreProvider;
    assert mBundleStoreProvider != null;
    this.mBundleStoreProvider = mBundleStoreProvider;
    assert mManifestStoreProvider != null;
    this.mManifestStoreProvider = mManifestStoreProvider;
  }

  /**
   * Adds nothing beyond the constructor except returning the injector typed as the MembersInjector
   * interface; the six provider types are all distinct, so a swapped argument fails to compile.
   */
  public static MembersInjector<DebugConfigOverridesHandler> create(
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<Application> mApplicationProvider,
      Provider<FileStore> mSignatureStoreProvider,
      Provider<BundleStore> mBundleStoreProvider,
      Provider<ManifestStore> mManifestStoreProvider) {
    return new DebugConfigOverridesHandler_MembersInjector(mDebuggabilityProvider, mDebugSettingsProvider, mApplicationProvider, mSignatureStoreProvider, mBundleStoreProvider, mManifestStoreProvider);
  }

  /**
   * Injects dependencies into the fields of the given instance
   * of {@link DebugConfigOverridesHandler}.
   *
   * <p>The caller must supply an instance that is non-null.
   */
  @Override
  public void injectMembers(DebugConfigOverridesHandler instance) {
    // Rejecting null up front gives a descriptive message instead of a bare NullPointerException
    // on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get call and the assignments are independent, so none of them reads
    // another field during injection.
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
    instance.mApplication = mApplicationProvider.get();
    instance.mSignatureStore = mSignatureStoreProvider.get();
    instance.mBundleStore = mBundleStoreProvider.get();
    instance.mManifestStore = mManifestStoreProvider.get();
  }

  /**
   * Injects the debuggability helper into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMDebuggability(DebugConfigOverridesHandler instance,
      Provider<Debuggability> mDebuggabilityProvider) {
    // Unlike injectMembers, the static helpers do no null check on instance; a null instance
    // throws NullPointerException on the assignment.
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  /**
   * Injects the debug settings into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMDebugSettings(DebugConfigOverridesHandler instance,
      Provider<DebugSettings> mDebugSettingsProvider) {
    // Sets only mDebugSettings; the other five fields are left untouched.
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * Injects the application into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMApplication(DebugConfigOverridesHandler instance,
      Provider<Application> mApplicationProvider) {
    // The handler's constructor passes this field to AppConfig.getInstance, so it must be set
    // before that call.
    instance.mApplication = mApplicationProvider.get();
  }

  /**
   * Injects the signature store into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMSignatureStore(DebugConfigOverridesHandler instance,
      Provider<FileStore> mSignatureStoreProvider) {
    // The field is typed FileStore and carries no qualifier here, so the provider passed in alone
    // decides which FileStore becomes the signature store.
    instance.mSignatureStore = mSignatureStoreProvider.get();
  }

  /**
   * Injects the bundle store into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMBundleStore(DebugConfigOverridesHandler instance,
      Provider<BundleStore> mBundleStoreProvider) {
    // Sets only mBundleStore, which receives cached bundle bodies keyed by their body URI.
    instance.mBundleStore = mBundleStoreProvider.get();
  }

  /**
   * Injects the manifest store into the given {@link DebugConfigOverridesHandler}.
   */
  public static void injectMManifestStore(DebugConfigOverridesHandler instance,
      Provider<ManifestStore> mManifestStoreProvider) {
    // Sets only mManifestStore, which receives cached manifest bodies keyed by their body URI.
    instance.mManifestStore = mManifestStoreProvider.get();
  }
}
