/*
 * Sets the user preference manager of an existing RefinementsAdapter from a provider fixed at
 * construction. create is a static factory that does the same as the constructor, and
 * injectMembers or injectUserPreferenceManager then performs the write.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RefinementsAdapter_MembersInjector implements MembersInjector<RefinementsAdapter> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public RefinementsAdapter_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<RefinementsAdapter> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new RefinementsAdapter_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(RefinementsAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call makes a fresh get() request, so the adapter ends up with whatever instance the
    // provider's binding returns at that moment.
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserPreferenceManager(RefinementsAdapter instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
