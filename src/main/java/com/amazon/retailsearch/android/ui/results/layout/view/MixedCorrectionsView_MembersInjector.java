/*
 * Injects a MixedCorrectionsView's two package-private fields from a pair of Providers, which is
 * why it lives in the same package. A full injection goes through injectMembers. The static
 * methods set one field each, straight from a provider passed in.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Both providers are final and fixed at construction, so one injector serves any number of views.
 */
public final class MixedCorrectionsView_MembersInjector implements MembersInjector<MixedCorrectionsView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public MixedCorrectionsView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  /**
   * Same as calling the constructor, but the result is typed as the MembersInjector interface.
   */
  public static MembersInjector<MixedCorrectionsView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new MixedCorrectionsView_MembersInjector(userInteractionListenerProvider, userPreferenceManagerProvider);
  }

  /**
   * Writes the listener before the preference manager, each from a fresh get() call. If the second
   * get() throws, the view ends up half injected.
   */
  @Override
  public void injectMembers(MixedCorrectionsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * No null guard here: a null instance throws a NullPointerException at the field write.
   */
  public static void injectUserInteractionListener(MixedCorrectionsView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserPreferenceManager(MixedCorrectionsView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
