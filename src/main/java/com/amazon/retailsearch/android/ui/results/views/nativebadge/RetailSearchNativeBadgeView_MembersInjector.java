package com.amazon.retailsearch.android.ui.results.views.nativebadge;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger member injector for RetailSearchNativeBadgeView that sets its userInteractionListener
 * from a Provider; injectMembers checks the target, while the static helper assigns directly.
 */
public final class RetailSearchNativeBadgeView_MembersInjector implements MembersInjector<RetailSearchNativeBadgeView> {
  /**
   * Held for the injector's lifetime; get() is called on each injection, never at construction.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public RetailSearchNativeBadgeView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  /**
   * Factory equivalent to the constructor, returning the injector typed as MembersInjector.
   */
  public static MembersInjector<RetailSearchNativeBadgeView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new RetailSearchNativeBadgeView_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(RetailSearchNativeBadgeView instance) {
    // Null targets throw a described NullPointerException before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Assigns the one field with no null guard; a null instance throws after get() has run.
   */
  public static void injectUserInteractionListener(RetailSearchNativeBadgeView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
