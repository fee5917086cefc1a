/*
 * Dagger MembersInjector for ProductGestureListener. It stores one provider and, when
 * injectMembers runs, assigns that provider's value to the instance's package-private listener
 * field.
 */
package com.amazon.retailsearch.android.ui.results.events;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductGestureListener_MembersInjector implements MembersInjector<ProductGestureListener> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ProductGestureListener_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  /**
   * Returns the same injector the constructor would build.
   */
  public static MembersInjector<ProductGestureListener> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ProductGestureListener_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(ProductGestureListener instance) {
    // Null is rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Sets the field from a caller-supplied provider. There is no null check, so get runs before a
   * null instance throws.
   */
  public static void injectUserInteractionListener(ProductGestureListener instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
