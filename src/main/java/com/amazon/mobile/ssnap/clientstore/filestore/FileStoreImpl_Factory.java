/*
 * Builds FileStoreImpl instances for Dagger. The seven providers captured at construction are each
 * queried on every get() call, and their values are passed by position to the FileStoreImpl
 * constructor. The static create method is how the providers get wired in. Nothing is cached here,
 * so every get() yields a new FileStoreImpl. Whether the dependencies inside it are shared depends
 * on what each Provider returns.
 */
package com.amazon.mobile.ssnap.clientstore.filestore;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FileStoreImpl_Factory implements Factory<FileStoreImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  /**
   * The base directory is resolved through its provider at each get(), so every FileStoreImpl
   * receives whatever File the binding yields at that moment.
   */
  private final Provider<File> baseDirectoryProvider;

  private final Provider<FileSignatureValidator> fileSignatureValidatorProvider;

  private final Provider<Boolean> useVersionedBaseDirectoryProvider;

  private final Provider<ClientStorePlatform> clientStorePlatformProvider;

  public FileStoreImpl_Factory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<File> baseDirectoryProvider,
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<Boolean> useVersionedBaseDirectoryProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.baseDirectoryProvider = baseDirectoryProvider;
    this.fileSignatureValidatorProvider = fileSignatureValidatorProvider;
    this.useVersionedBaseDirectoryProvider = useVersionedBaseDirectoryProvider;
    this.clientStorePlatformProvider = clientStorePlatformProvider;
  }

  @Override
  public FileStoreImpl get() {
    // Provider values are read in the same order as the constructor's parameters. Every parameter
    // has a distinct type, so a mismatched order would fail to compile rather than wire the wrong
    // value into a slot.
    return new FileStoreImpl(
        okHttpClientProvider.get(),
        ssnapMetricsHelperProvider.get(),
        marketplaceDelegateProvider.get(),
        baseDirectoryProvider.get(),
        fileSignatureValidatorProvider.get(),
        useVersionedBaseDirectoryProvider.get(),
        clientStorePlatformProvider.get());
  }

  /**
   * Returns the factory as Factory<FileStoreImpl>, so callers depend only on the interface. It
   * forwards the providers to the constructor without calling any of them; no dependency is
   * resolved until get() runs.
   */
  public static Factory<FileStoreImpl> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<File> baseDirectoryProvider,
      Provider<FileSignatureValidator> fileSignatureValidatorProvider,
      Provider<Boolean> useVersionedBaseDirectoryProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider) {
    return new FileStoreImpl_Factory(
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        marketplaceDelegateProvider,
        baseDirectoryProvider,
        fileSignatureValidatorProvider,
        useVersionedBaseDirectoryProvider,
        clientStorePlatformProvider);
  }
}
