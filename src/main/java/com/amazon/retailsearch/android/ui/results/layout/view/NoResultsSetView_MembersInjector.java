/*
 * Supplies a NoResultsSetView's two package-private fields from Providers given at construction.
 * The order here is preference manager first, then listener, matching the field order in the view.
 * injectMembers does both after a null check. The static methods do one each without that check.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NoResultsSetView_MembersInjector implements MembersInjector<NoResultsSetView> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  /**
   * The two Provider parameters have different type arguments, so passing them in swapped order
   * does not compile.
   */
  public NoResultsSetView_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<NoResultsSetView> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new NoResultsSetView_MembersInjector(userPreferenceManagerProvider, userInteractionListenerProvider);
  }

  /**
   * The preference manager is assigned first. A failing listener provider therefore leaves that
   * field already set while the listener keeps its old value.
   */
  @Override
  public void injectMembers(NoResultsSetView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserPreferenceManager(NoResultsSetView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Bypasses the instance's null check and asks the given provider directly, so the listener
   * reflects that provider rather than the injector's own.
   */
  public static void injectUserInteractionListener(NoResultsSetView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
