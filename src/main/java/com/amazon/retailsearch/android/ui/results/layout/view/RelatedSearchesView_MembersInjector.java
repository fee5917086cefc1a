/*
 * Implements Dagger's MembersInjector for RelatedSearchesView by copying one value from a Provider
 * into the view's package-private listener field. The static helper does the same assignment from
 * a provider the caller passes in.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RelatedSearchesView_MembersInjector implements MembersInjector<RelatedSearchesView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public RelatedSearchesView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<RelatedSearchesView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new RelatedSearchesView_MembersInjector(userInteractionListenerProvider);
  }

  /**
   * Throws with a descriptive message on a null view. Otherwise it sets the listener from one
   * get() call, overwriting any earlier value.
   */
  @Override
  public void injectMembers(RelatedSearchesView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Has no null check, so a null view or a null provider both end in a NullPointerException.
   */
  public static void injectUserInteractionListener(RelatedSearchesView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
