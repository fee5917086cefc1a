/*
 * Injects an InlineRefinementFilter's preference manager and listener from two providers captured
 * at construction, preference manager first. injectMembers validates the target and then pulls one
 * value from each provider. The two static helpers each set a single field from a provider passed
 * at call time. Same-package access is what lets these writes reach the filter's package-private
 * fields.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.inlinerefinement;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InlineRefinementFilter_MembersInjector implements MembersInjector<InlineRefinementFilter> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public InlineRefinementFilter_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<InlineRefinementFilter> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new InlineRefinementFilter_MembersInjector(userPreferenceManagerProvider, userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(InlineRefinementFilter instance) {
    // A null filter is rejected with a message here; the static helpers skip this and fail at
    // assignment instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order mirrors field declaration: preference manager, then listener. If the first get()
    // throws, the listener is left unassigned because the second line never runs.
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserPreferenceManager(InlineRefinementFilter instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Re-fetches from the given provider on each call, so it can overwrite a listener set earlier by
   * injectMembers.
   */
  public static void injectUserInteractionListener(InlineRefinementFilter instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
