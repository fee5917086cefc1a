/*
 * Gives a SpellCorrectedFooter its preference manager through Dagger's MembersInjector interface.
 * The single Provider is stored at construction and queried on each injection. It must share the
 * footer's package to reach the package-private field.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpellCorrectedFooter_MembersInjector implements MembersInjector<SpellCorrectedFooter> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public SpellCorrectedFooter_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<SpellCorrectedFooter> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new SpellCorrectedFooter_MembersInjector(userPreferenceManagerProvider);
  }

  /**
   * Fails fast on null before calling get(). A repeat call replaces the field with the provider's
   * next result.
   */
  @Override
  public void injectMembers(SpellCorrectedFooter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * The static path writes the same field but performs no null check on the instance.
   */
  public static void injectUserPreferenceManager(SpellCorrectedFooter instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
