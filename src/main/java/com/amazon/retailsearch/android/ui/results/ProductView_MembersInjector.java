/*
 * Dagger MembersInjector for ProductView. The constructor keeps two providers without calling
 * them, and injectMembers later fetches one value from each and writes it into the matching
 * package-private field. The static inject methods each fill one field from a provider passed by
 * the caller.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductView_MembersInjector implements MembersInjector<ProductView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public ProductView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<ProductView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new ProductView_MembersInjector(userInteractionListenerProvider, dataProviderProvider);
  }

  @Override
  public void injectMembers(ProductView instance) {
    // Null is rejected before either provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The listener is fetched and set before the data provider. If that first get throws,
    // dataProvider is left unchanged.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserInteractionListener(ProductView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * No null check here: the provider's get runs before a null instance fails at the assignment.
   */
  public static void injectDataProvider(ProductView instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
