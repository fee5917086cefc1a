/*
 * Fills the two injected fields of a LatencyAdaptiveManager, dataProvider and context, from
 * providers. injectMembers checks for a null instance and then sets both fields. The static inject
 * methods set one field each, with no null check. Every assignment calls get() on its provider at
 * that moment, so which instance arrives depends on how that provider is scoped.
 */
package com.amazon.retailsearch.adaptive.latency;

import android.content.Context;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LatencyAdaptiveManager_MembersInjector implements MembersInjector<LatencyAdaptiveManager> {
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  private final Provider<Context> contextProvider;

  public LatencyAdaptiveManager_MembersInjector(
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<Context> contextProvider) {
    this.dataProviderProvider = dataProviderProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor.
   */
  public static MembersInjector<LatencyAdaptiveManager> create(
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<Context> contextProvider) {
    return new LatencyAdaptiveManager_MembersInjector(dataProviderProvider, contextProvider);
  }

  @Override
  public void injectMembers(LatencyAdaptiveManager instance) {
    // A null instance fails here with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the fields directly, which needs them to be non-private and this class to share
    // their package.
    instance.dataProvider = dataProviderProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectDataProvider(LatencyAdaptiveManager instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectContext(LatencyAdaptiveManager instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
