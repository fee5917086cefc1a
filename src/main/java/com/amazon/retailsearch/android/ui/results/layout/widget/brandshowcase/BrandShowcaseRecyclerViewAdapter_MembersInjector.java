/*
 * Populates a BrandShowcaseRecyclerViewAdapter's listener and preference manager from two
 * providers handed in at construction, listener first in both the constructor and create.
 * injectMembers fetches both values each time it runs. The static helpers let a caller set just
 * one field from any provider. Direct field writes rely on this class sharing the adapter's
 * package.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BrandShowcaseRecyclerViewAdapter_MembersInjector implements MembersInjector<BrandShowcaseRecyclerViewAdapter> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public BrandShowcaseRecyclerViewAdapter_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<BrandShowcaseRecyclerViewAdapter> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new BrandShowcaseRecyclerViewAdapter_MembersInjector(userInteractionListenerProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(BrandShowcaseRecyclerViewAdapter instance) {
    // Fails fast on null with a descriptive message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written in declaration order, listener then preference manager. Each
    // provider's get() runs exactly once per injection, so two adapters injected in turn each
    // trigger two get() calls, four in total.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * No null guard here, unlike injectMembers, so a null adapter shows up as a NullPointerException
   * during the assignment.
   */
  public static void injectUserInteractionListener(BrandShowcaseRecyclerViewAdapter instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserPreferenceManager(BrandShowcaseRecyclerViewAdapter instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
