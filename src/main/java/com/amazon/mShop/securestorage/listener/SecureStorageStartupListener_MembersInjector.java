/*
 * Sets the two @Inject fields of a SecureStorageStartupListener from providers stored at
 * construction, calling each provider once per injectMembers call. create is a static factory
 * equivalent to the constructor. The listener reads featureLever right after injection, so both
 * fields must be assigned before its callback continues.
 */
package com.amazon.mShop.securestorage.listener;

import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.dataretention.DataRetentionPolicyExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureStorageStartupListener_MembersInjector implements
        MembersInjector<SecureStorageStartupListener> {
  private final Provider<DataRetentionPolicyExecutor> dataRetentionPolicyExecutorProvider;

  private final Provider<FeatureLever> featureLeverProvider;

  public SecureStorageStartupListener_MembersInjector(
      Provider<DataRetentionPolicyExecutor> dataRetentionPolicyExecutorProvider,
      Provider<FeatureLever> featureLeverProvider) {
    this.dataRetentionPolicyExecutorProvider = dataRetentionPolicyExecutorProvider;
    this.featureLeverProvider = featureLeverProvider;
  }

  public static MembersInjector<SecureStorageStartupListener> create(
      Provider<DataRetentionPolicyExecutor> dataRetentionPolicyExecutorProvider,
      Provider<FeatureLever> featureLeverProvider) {
    return new SecureStorageStartupListener_MembersInjector(dataRetentionPolicyExecutorProvider,
        featureLeverProvider);
  }

  @Override
  public void injectMembers(SecureStorageStartupListener instance) {
    // A null target throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment works only because the listener's fields are non-private and share
    // this package.
    instance.dataRetentionPolicyExecutor = dataRetentionPolicyExecutorProvider.get();
    instance.featureLever = featureLeverProvider.get();
  }
}
