/*
 * Dagger MembersInjector for ProductViewModel, holding one provider. Nothing is fetched until
 * injectMembers, which assigns the provider's value to the instance's package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductViewModel_MembersInjector implements MembersInjector<ProductViewModel> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ProductViewModel_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  /**
   * Factory equivalent to the constructor.
   */
  public static MembersInjector<ProductViewModel> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ProductViewModel_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(ProductViewModel instance) {
    // Checked first, so a null instance never triggers a provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Sets the field from a caller-supplied provider, without the null check that injectMembers
   * makes.
   */
  public static void injectUserInteractionListener(ProductViewModel instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
