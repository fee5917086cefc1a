/*
 * Implements Dagger's MembersInjector for ListProduct with three stored providers, one for each
 * field. Creating it fetches nothing. injectMembers asks each provider for a value and assigns it
 * to the matching package-private field, while the static inject methods fill one field from a
 * caller-supplied provider.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListProduct_MembersInjector implements MembersInjector<ListProduct> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public ListProduct_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  /**
   * Same result as calling the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ListProduct> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new ListProduct_MembersInjector(userInteractionListenerProvider, dataProviderProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(ListProduct instance) {
    // A null instance is refused before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows field order. A provider that throws leaves the earlier fields set and the
    // later ones untouched.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Sets only this field and skips the null check, so a null instance throws at the assignment
   * after get has already run.
   */
  public static void injectUserInteractionListener(ListProduct instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectDataProvider(ListProduct instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserPreferenceManager(ListProduct instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
