/*
 * Assigns a CategoryCorrectedView's userPreferenceManager from a Provider, under Dagger's
 * MembersInjector interface. The class must sit in the view's package because the target field is
 * package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CategoryCorrectedView_MembersInjector implements MembersInjector<CategoryCorrectedView> {
  /**
   * Kept for the injector's lifetime and asked again on each injection. Whether views share one
   * manager depends on the provider's binding.
   */
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public CategoryCorrectedView_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<CategoryCorrectedView> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new CategoryCorrectedView_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(CategoryCorrectedView instance) {
    // Rejects a null target with a clear message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserPreferenceManager(CategoryCorrectedView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
