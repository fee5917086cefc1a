/*
 * Dagger members injector that fills FederatedStripWidget's package-visible
 * userInteractionListener field from a Provider. Each call asks the provider again, so whether
 * widgets share one listener depends on how the provider is bound.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FederatedStripWidget_MembersInjector implements MembersInjector<FederatedStripWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public FederatedStripWidget_MembersInjector(Provider<UserInteractionListener> userInteractionListenerProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // the first injection.
    assert userInteractionListenerProvider != null;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<FederatedStripWidget> create(Provider<UserInteractionListener> userInteractionListenerProvider) {  
      return new FederatedStripWidget_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(FederatedStripWidget instance) {  
    // Rejects a null target explicitly instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does no null check, so a null instance fails with a plain
   * NullPointerException on the field write.
   */
  public static void injectUserInteractionListener(FederatedStripWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
