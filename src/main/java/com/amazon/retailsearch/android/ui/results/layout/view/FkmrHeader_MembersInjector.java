/*
 * Fills both injectable fields of an FkmrHeader from two Providers held since construction.
 * injectMembers sets both, the listener first. The two static methods each set a single field for
 * a caller that holds the providers directly. The class shares FkmrHeader's package because both
 * fields are package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FkmrHeader_MembersInjector implements MembersInjector<FkmrHeader> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public FkmrHeader_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<FkmrHeader> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new FkmrHeader_MembersInjector(userInteractionListenerProvider, userPreferenceManagerProvider);
  }

  /**
   * The null check runs before either provider is touched. The writes happen in order, so if the
   * preference provider's get() throws, the listener is already replaced and the preference
   * manager keeps its previous value.
   */
  @Override
  public void injectMembers(FkmrHeader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Sets only the listener and does not check instance for null, unlike injectMembers.
   */
  public static void injectUserInteractionListener(FkmrHeader instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Sets only the preference manager; the listener field is left as it was.
   */
  public static void injectUserPreferenceManager(FkmrHeader instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
