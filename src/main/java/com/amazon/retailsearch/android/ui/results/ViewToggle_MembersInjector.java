/*
 * Dagger MembersInjector for ViewToggle. The stored provider is not called until injectMembers,
 * which assigns its value to the instance's package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ViewToggle_MembersInjector implements MembersInjector<ViewToggle> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public ViewToggle_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  /**
   * Factory equivalent to the constructor.
   */
  public static MembersInjector<ViewToggle> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new ViewToggle_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(ViewToggle instance) {
    // Rejects null before asking the provider for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Fills the field from the provider passed in, bypassing both the stored provider and the null
   * check.
   */
  public static void injectUserPreferenceManager(ViewToggle instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
