/*
 * Gives a SpellCorrectedHeader its preference manager through Dagger's MembersInjector interface,
 * using one Provider stored at construction. It lives in the header's package because the field is
 * package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpellCorrectedHeader_MembersInjector implements MembersInjector<SpellCorrectedHeader> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public SpellCorrectedHeader_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<SpellCorrectedHeader> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new SpellCorrectedHeader_MembersInjector(userPreferenceManagerProvider);
  }

  /**
   * A null header triggers the explicit exception. Otherwise a single get() result is stored,
   * replacing any manager set earlier.
   */
  @Override
  public void injectMembers(SpellCorrectedHeader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Unlike injectMembers, no null check is made before the write.
   */
  public static void injectUserPreferenceManager(SpellCorrectedHeader instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
