/*
 * Fills the six @Inject fields of FileSignatureValidatorImpl under the Dagger MembersInjector
 * contract. Each field has its own Provider, held from construction. injectMembers calls every
 * provider once per call and assigns the results, so an instance receives whatever each provider
 * returns at that moment. The static inject methods set one field at a time from a provider the
 * caller supplies.
 */
package com.amazon.mobile.ssnap.internal;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileSignatureValidatorImpl_MembersInjector implements MembersInjector<FileSignatureValidatorImpl> {
  private final Provider<SecureContentValidator> mSecureContentValidatorProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  /**
   * Both FileStore providers share one type; only the constructor argument order decides which
   * becomes the certificate store and which the signature store.
   */
  private final Provider<FileStore> mCertificateStoreProvider;

  private final Provider<FileStore> mSignatureStoreProvider;

  /**
   * These asserts run only when the JVM has assertions enabled; otherwise a null provider is
   * stored and only fails with NullPointerException when get() is first called.
   */
  public FileSignatureValidatorImpl_MembersInjector(Provider<SecureContentValidator> mSecureContentValidatorProvider, Provider<SsnapMetricsHelper> mMetricsHelperProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<DebugSettings> mDebugSettingsProvider, Provider<FileStore> mCertificateStoreProvider, Provider<FileStore> mSignatureStoreProvider) {  
    assert mSecureContentValidatorProvider != null;
    this.mSecureContentValidatorProvider = mSecureContentValidatorProvider;
    assert mMetricsHelperProvider != null;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
    assert mDebuggabilityProvider != null;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    assert mDebugSettingsProvider != null;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
    assert mCertificateStoreProvider != null;
    this.mCertificateStoreProvider = mCertificateStoreProvider;
    assert mSignatureStoreProvider != null;
    this.mSignatureStoreProvider = mSignatureStoreProvider;
  }

  /**
   * Takes the same argument order as the constructor. Because the two FileStore providers share a
   * type, swapping them would still compile, so the order must be kept.
   */
  public static MembersInjector<FileSignatureValidatorImpl> create(Provider<SecureContentValidator> mSecureContentValidatorProvider, Provider<SsnapMetricsHelper> mMetricsHelperProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<DebugSettings> mDebugSettingsProvider, Provider<FileStore> mCertificateStoreProvider, Provider<FileStore> mSignatureStoreProvider) {  
      return new FileSignatureValidatorImpl_MembersInjector(mSecureContentValidatorProvider, mMetricsHelperProvider, mDebuggabilityProvider, mDebugSettingsProvider, mCertificateStoreProvider, mSignatureStoreProvider);
  }

  @Override
  public void injectMembers(FileSignatureValidatorImpl instance) {  
    // Unlike the constructor's asserts, this check runs in every build.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so a provider that creates new objects gives each
    // instance its own, while one returning a shared object shares it.
    instance.mSecureContentValidator = mSecureContentValidatorProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
    instance.mCertificateStore = mCertificateStoreProvider.get();
    instance.mSignatureStore = mSignatureStoreProvider.get();
  }

  /**
   * Single-field setters for injecting one field on its own; they do not check the instance or the
   * provider for null.
   */
  public static void injectMSecureContentValidator(FileSignatureValidatorImpl instance, Provider<SecureContentValidator> mSecureContentValidatorProvider) {  
    instance.mSecureContentValidator = mSecureContentValidatorProvider.get();
  }

  public static void injectMMetricsHelper(FileSignatureValidatorImpl instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {  
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMDebuggability(FileSignatureValidatorImpl instance, Provider<Debuggability> mDebuggabilityProvider) {  
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMDebugSettings(FileSignatureValidatorImpl instance, Provider<DebugSettings> mDebugSettingsProvider) {  
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  public static void injectMCertificateStore(FileSignatureValidatorImpl instance, Provider<FileStore> mCertificateStoreProvider) {  
    instance.mCertificateStore = mCertificateStoreProvider.get();
  }

  public static void injectMSignatureStore(FileSignatureValidatorImpl instance, Provider<FileStore> mSignatureStoreProvider) {  
    instance.mSignatureStore = mSignatureStoreProvider.get();
  }
}
