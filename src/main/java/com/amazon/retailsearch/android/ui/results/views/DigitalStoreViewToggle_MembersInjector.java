/*
 * Assigns DigitalStoreViewToggle's preference manager from a provider held since construction.
 * injectMembers guards against null and then assigns. The static helper writes the same field from
 * a caller-given provider without any guard. Each invocation fetches a fresh value from the
 * provider.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DigitalStoreViewToggle_MembersInjector implements MembersInjector<DigitalStoreViewToggle> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public DigitalStoreViewToggle_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<DigitalStoreViewToggle> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new DigitalStoreViewToggle_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(DigitalStoreViewToggle instance) {
    // Failing here with a message gives a clearer error than the bare NullPointerException the
    // helper would raise.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserPreferenceManager(DigitalStoreViewToggle instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
