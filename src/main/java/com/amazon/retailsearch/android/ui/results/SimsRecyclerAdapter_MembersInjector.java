/*
 * Dagger MembersInjector for SimsRecyclerAdapter with one stored provider. injectMembers fetches
 * its value and assigns the package-private listener field, and nothing is fetched before that
 * call.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SimsRecyclerAdapter_MembersInjector implements MembersInjector<SimsRecyclerAdapter> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public SimsRecyclerAdapter_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  /**
   * Factory with the same effect as the constructor.
   */
  public static MembersInjector<SimsRecyclerAdapter> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new SimsRecyclerAdapter_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(SimsRecyclerAdapter instance) {
    // Null is refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Uses the caller's provider instead of the stored one and makes no null check of its own.
   */
  public static void injectUserInteractionListener(SimsRecyclerAdapter instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
