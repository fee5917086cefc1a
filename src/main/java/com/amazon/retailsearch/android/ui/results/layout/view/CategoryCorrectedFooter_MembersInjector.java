/*
 * Dagger MembersInjector for CategoryCorrectedFooter. It stores one provider and, in
 * injectMembers, assigns that provider's value to the instance's package-private field.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CategoryCorrectedFooter_MembersInjector implements MembersInjector<CategoryCorrectedFooter> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public CategoryCorrectedFooter_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  /**
   * Builds the same injector as the constructor.
   */
  public static MembersInjector<CategoryCorrectedFooter> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new CategoryCorrectedFooter_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(CategoryCorrectedFooter instance) {
    // A null instance is refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Fills the field from the provider passed in rather than the stored one, and makes no null
   * check first.
   */
  public static void injectUserPreferenceManager(CategoryCorrectedFooter instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
