/*
 * Fills the three injected fields of a ConsumableListProduct from providers fixed at construction.
 * The constructor and create take the providers in the same order in which the fields are written.
 * injectMembers refuses a null target and then sets the listener, the data provider and the
 * preference manager, and each of the three static methods sets one field from a provider given at
 * the call.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConsumableListProduct_MembersInjector implements MembersInjector<ConsumableListProduct> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  /**
   * Argument order must match create and the field order; the compiler catches a swap of
   * providers, because each Provider has its own type argument.
   */
  public ConsumableListProduct_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<ConsumableListProduct> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new ConsumableListProduct_MembersInjector(userInteractionListenerProvider, dataProviderProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(ConsumableListProduct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The writes run in order, so a throw from a later provider leaves the earlier fields holding
    // their new values.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserInteractionListener(ConsumableListProduct instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectDataProvider(ConsumableListProduct instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }

  /**
   * Leaves the listener and data provider fields as they were.
   */
  public static void injectUserPreferenceManager(ConsumableListProduct instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
