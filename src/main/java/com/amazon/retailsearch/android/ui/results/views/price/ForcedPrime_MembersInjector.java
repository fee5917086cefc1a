package com.amazon.retailsearch.android.ui.results.views.price;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for ForcedPrime: each injectMembers call takes a value from the provider
 * and stores it in the userInteractionListener field.
 */
public final class ForcedPrime_MembersInjector implements MembersInjector<ForcedPrime> {
  /**
   * Stored once by the constructor; its get() runs again for every instance injected.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ForcedPrime_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<ForcedPrime> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ForcedPrime_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(ForcedPrime instance) {
    // Rejects a null target before touching the provider, with a described NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Helper that sets just this field, skipping the null check; a null instance throws after get()
   * returns.
   */
  public static void injectUserInteractionListener(ForcedPrime instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
