/*
 * Adapts FIFSignatureValidator's @Inject constructor to Dagger's Factory: the factory keeps two
 * providers, and get() passes their current values to the constructor, wrapped validator first,
 * metrics helper second.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FIFSignatureValidator on every get(), from what the providers give at that moment.
 */
public final class FIFSignatureValidator_Factory implements Factory<FIFSignatureValidator> {
  private final Provider<FileSignatureValidator> fileSignatureValidatorProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  public FIFSignatureValidator_Factory(
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    this.fileSignatureValidatorProvider = fileSignatureValidatorProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
  }

  @Override
  public FIFSignatureValidator get() {
    // Nothing is cached in this factory; whether the two dependencies are shared across validators
    // depends on how their providers are scoped.
    return new FIFSignatureValidator(fileSignatureValidatorProvider.get(), ssnapMetricsHelperProvider.get());
  }

  public static Factory<FIFSignatureValidator> create(
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    // Same result as calling the constructor directly, but typed as the Factory interface.
    return new FIFSignatureValidator_Factory(fileSignatureValidatorProvider, ssnapMetricsHelperProvider);
  }
}
