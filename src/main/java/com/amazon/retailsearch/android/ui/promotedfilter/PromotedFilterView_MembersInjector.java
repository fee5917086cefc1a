/*
 * Injects a user preference manager into an existing PromotedFilterView. The provider given at
 * construction is final and reused, so each injectMembers call reads get() afresh. Whether that
 * returns one shared manager or a new one depends on the provider's binding.
 */
package com.amazon.retailsearch.android.ui.promotedfilter;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PromotedFilterView_MembersInjector implements MembersInjector<PromotedFilterView> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public PromotedFilterView_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<PromotedFilterView> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new PromotedFilterView_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(PromotedFilterView instance) {
    // A null target fails fast with a NullPointerException that names the cause, instead of
    // failing at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserPreferenceManager(PromotedFilterView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
