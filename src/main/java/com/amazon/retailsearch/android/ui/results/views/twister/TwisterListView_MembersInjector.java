package com.amazon.retailsearch.android.ui.results.views.twister;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for TwisterListView that copies the Provider's current
 * UserInteractionListener into the view's package-visible field on each injection.
 */
public final class TwisterListView_MembersInjector implements MembersInjector<TwisterListView> {
  /**
   * The provider is queried at each injection, not once, so instances see the binding's value at
   * their own injection time.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public TwisterListView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<TwisterListView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new TwisterListView_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(TwisterListView instance) {
    // Null is refused up front with a described NullPointerException, before get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Direct single-field assignment with no null guard; a null instance throws after the provider
   * has been asked.
   */
  public static void injectUserInteractionListener(TwisterListView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
