/*
 * Dagger members injector that sets PeekabooFilterWidget's package-visible userInteractionListener
 * field from a Provider. The provider is queried on every injection, so listener sharing between
 * widgets depends on its binding.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PeekabooFilterWidget_MembersInjector implements MembersInjector<PeekabooFilterWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public PeekabooFilterWidget_MembersInjector(Provider<UserInteractionListener> userInteractionListenerProvider) {  
    // Enforced only when assertions are enabled; otherwise a null provider surfaces at the first
    // injection.
    assert userInteractionListenerProvider != null;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<PeekabooFilterWidget> create(Provider<UserInteractionListener> userInteractionListenerProvider) {  
      return new PeekabooFilterWidget_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(PeekabooFilterWidget instance) {  
    // A null target is rejected with an explicit message before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * This static form skips the null check, so a null instance throws a plain NullPointerException
   * on assignment.
   */
  public static void injectUserInteractionListener(PeekabooFilterWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
