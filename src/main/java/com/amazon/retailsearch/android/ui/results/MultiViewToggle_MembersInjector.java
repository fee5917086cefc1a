/*
 * Dagger MembersInjector for MultiViewToggle. It stores a single provider at construction and, on
 * injectMembers, writes that provider's current value into the instance's package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MultiViewToggle_MembersInjector implements MembersInjector<MultiViewToggle> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public MultiViewToggle_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<MultiViewToggle> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new MultiViewToggle_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(MultiViewToggle instance) {
    // Refuses null before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Fills the field from a provider given by the caller rather than from the stored one.
   */
  public static void injectUserPreferenceManager(MultiViewToggle instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
