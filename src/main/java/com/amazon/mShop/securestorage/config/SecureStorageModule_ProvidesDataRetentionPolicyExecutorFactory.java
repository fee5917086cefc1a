/*
 * Turns providesDataRetentionPolicyExecutor into a Provider. The DataStore, Executor and
 * MetricsHelper are requested from their providers only when get() runs. Because the component
 * passes its cached providers, the retention executor works on the same DataStore and single
 * thread executor as the rest of the graph.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.dataretention.DataRetentionPolicyExecutor;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesDataRetentionPolicyExecutorFactory
    implements Factory<DataRetentionPolicyExecutor> {
  private final SecureStorageModule module;

  private final Provider<DataStore> datastoreProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  /**
   * The constructor only stores the providers and calls none of them, so creating this factory
   * builds no dependency.
   */
  public SecureStorageModule_ProvidesDataRetentionPolicyExecutorFactory(
      SecureStorageModule module,
      Provider<DataStore> datastoreProvider,
      Provider<Executor> executorProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.datastoreProvider = datastoreProvider;
    this.executorProvider = executorProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public DataRetentionPolicyExecutor get() {
    // The arguments follow the module method's parameter order of data store, executor, then
    // metrics. The result is null-checked, so a null module result fails here rather than later
    // inside a listener.
    return Preconditions.checkNotNull(
        module.providesDataRetentionPolicyExecutor(
            datastoreProvider.get(), executorProvider.get(), metricsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataRetentionPolicyExecutor>
      create(
          SecureStorageModule module,
          Provider<DataStore> datastoreProvider,
          Provider<Executor> executorProvider,
          Provider<MetricsHelper> metricsHelperProvider) {
    return new SecureStorageModule_ProvidesDataRetentionPolicyExecutorFactory(
        module, datastoreProvider, executorProvider, metricsHelperProvider);
  }
}
