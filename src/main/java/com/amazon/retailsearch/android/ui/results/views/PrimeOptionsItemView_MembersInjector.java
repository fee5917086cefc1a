/*
 * Sets PrimeOptionsItemView's listener field from a provider stored at construction. injectMembers
 * validates the target and then assigns. The static helper assigns from any provider the caller
 * supplies, without validation. Each call asks the provider again.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PrimeOptionsItemView_MembersInjector implements MembersInjector<PrimeOptionsItemView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public PrimeOptionsItemView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<PrimeOptionsItemView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new PrimeOptionsItemView_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(PrimeOptionsItemView instance) {
    // Refusing null here yields a clear message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(PrimeOptionsItemView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
