/*
 * Sets a WordSplitterView's preference manager from a Provider under Dagger's MembersInjector
 * interface. Same-package placement is needed because the field is package-private. The stored
 * provider is consulted once per injectMembers call.
 */
package com.amazon.retailsearch.android.ui.results.layout.view;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WordSplitterView_MembersInjector implements MembersInjector<WordSplitterView> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public WordSplitterView_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<WordSplitterView> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new WordSplitterView_MembersInjector(userPreferenceManagerProvider);
  }

  /**
   * The null check precedes get(), so a null view never causes the provider to be queried.
   */
  @Override
  public void injectMembers(WordSplitterView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * Static one-field setter without a null check on the view.
   */
  public static void injectUserPreferenceManager(WordSplitterView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
