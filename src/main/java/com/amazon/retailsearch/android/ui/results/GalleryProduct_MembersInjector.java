/*
 * Supplies a GalleryProduct with its user interaction listener and retail search data provider.
 * The two providers are held from the constructor or from create. injectMembers asks each provider
 * for a value and writes the listener before the data provider, and each of the two static methods
 * does a single write from a provider passed in.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GalleryProduct_MembersInjector implements MembersInjector<GalleryProduct> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public GalleryProduct_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<GalleryProduct> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new GalleryProduct_MembersInjector(userInteractionListenerProvider, dataProviderProvider);
  }

  @Override
  public void injectMembers(GalleryProduct instance) {
    // The null check comes before any get(), so a null target never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserInteractionListener(GalleryProduct instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Writes only dataProvider; the listener keeps its current value, which is null if it was never
   * injected.
   */
  public static void injectDataProvider(GalleryProduct instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
