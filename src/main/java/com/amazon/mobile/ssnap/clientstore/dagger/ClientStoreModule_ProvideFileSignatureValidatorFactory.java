/*
 * Builds a FileSignatureValidator by passing ClientStoreModule five dependencies: the secure
 * content validator wrapped as a lazy value, and the certification store, signature store, metrics
 * helper and developer hooks, each read from its provider when get() runs. Nothing is cached in
 * this class; each get() calls the module again and rejects a null result with a
 * NullPointerException.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the FileSignatureValidator through ClientStoreModule. The secure content validator is
 * handed on lazily; the other dependencies are read from their providers on each get().
 */
public final class ClientStoreModule_ProvideFileSignatureValidatorFactory implements Factory<FileSignatureValidator> {
  private final ClientStoreModule module;

  /**
   * Passed on through DoubleCheck.lazy, so the validator is only created when first asked for, and
   * from then on that same instance is returned.
   */
  private final Provider<SecureContentValidator> secureContentValidatorProvider;

  /**
   * The two FileStore providers share one type, so only their position in the constructor tells
   * them apart; swapping the arguments would silently hand the signature store in as the
   * certification store.
   */
  private final Provider<FileStore> certificationStoreProvider;

  private final Provider<FileStore> signatureStoreProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<DeveloperHooks> developerHooksProvider;

  public ClientStoreModule_ProvideFileSignatureValidatorFactory(
      ClientStoreModule module,
      Provider<SecureContentValidator> secureContentValidatorProvider,
      Provider<FileStore> certificationStoreProvider,
      Provider<FileStore> signatureStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DeveloperHooks> developerHooksProvider) {
    this.module = module;
    this.secureContentValidatorProvider = secureContentValidatorProvider;
    this.certificationStoreProvider = certificationStoreProvider;
    this.signatureStoreProvider = signatureStoreProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.developerHooksProvider = developerHooksProvider;
  }

  @Override
  public FileSignatureValidator get() {
    // The providers are read in argument order: certification store, then signature store, metrics
    // helper and developer hooks.
    return Preconditions.checkNotNull(
        module.provideFileSignatureValidator(
            DoubleCheck.lazy(secureContentValidatorProvider),
            certificationStoreProvider.get(),
            signatureStoreProvider.get(),
            ssnapMetricsHelperProvider.get(),
            developerHooksProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same six arguments in the same order as the constructor and returns a new factory
   * over them.
   */
  public static Factory<FileSignatureValidator> create(
      ClientStoreModule module,
      Provider<SecureContentValidator> secureContentValidatorProvider,
      Provider<FileStore> certificationStoreProvider,
      Provider<FileStore> signatureStoreProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DeveloperHooks> developerHooksProvider) {
    return new ClientStoreModule_ProvideFileSignatureValidatorFactory(
        module,
        secureContentValidatorProvider,
        certificationStoreProvider,
        signatureStoreProvider,
        ssnapMetricsHelperProvider,
        developerHooksProvider);
  }
}
