/*
 * Assigns an ErrorView's userInteractionListener from a Provider, under Dagger's MembersInjector
 * interface. It shares ErrorView's package because that field is package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ErrorView_MembersInjector implements MembersInjector<ErrorView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ErrorView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<ErrorView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ErrorView_MembersInjector(userInteractionListenerProvider);
  }

  /**
   * Calls get() once per call. Injecting the same view twice replaces the listener with whatever
   * the provider returns the second time.
   */
  @Override
  public void injectMembers(ErrorView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Static variant for a caller that holds the provider itself. It skips the null check, so a null
   * instance fails with a bare NullPointerException at the assignment.
   */
  public static void injectUserInteractionListener(ErrorView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
