/*
 * Implements Dagger's MembersInjector for HeroListProduct by holding one javax.inject Provider for
 * each injected field. The constructor and create only store the four providers, so no dependency
 * is fetched until injectMembers runs. That method calls get on each provider and writes the
 * result straight into the matching package-private field. The static inject methods set a single
 * field from a provider the caller passes in, bypassing the stored ones.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HeroListProduct_MembersInjector implements MembersInjector<HeroListProduct> {
  /**
   * Each provider feeds the HeroListProduct field whose name it carries, without the Provider
   * suffix.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  private final Provider<SearchDataSource> searchDataSourceProvider;

  public HeroListProduct_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
    this.searchDataSourceProvider = searchDataSourceProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<HeroListProduct> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<SearchDataSource> searchDataSourceProvider) {
    return new HeroListProduct_MembersInjector(userInteractionListenerProvider, dataProviderProvider, userPreferenceManagerProvider, searchDataSourceProvider);
  }

  @Override
  public void injectMembers(HeroListProduct instance) {
    // Null is rejected before any provider's get runs, so a null instance fetches nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order. If one get call throws, the fields already assigned
    // keep their new values and the rest are left as they were.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  /**
   * Unlike injectMembers this makes no null check, so the provider's get runs first and a null
   * instance fails only at the assignment.
   */
  public static void injectUserInteractionListener(HeroListProduct instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectDataProvider(HeroListProduct instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserPreferenceManager(HeroListProduct instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectSearchDataSource(HeroListProduct instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }
}
