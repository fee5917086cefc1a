/*
 * Sets the one @Inject field of a SearchMetricEvent, userPreferenceManager, from a provider.
 * injectMembers checks for null first, while the static injectUserPreferenceManager writes the
 * field directly. Each call takes a new get() from the provider.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchMetricEvent_MembersInjector implements MembersInjector<SearchMetricEvent> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public SearchMetricEvent_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<SearchMetricEvent> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new SearchMetricEvent_MembersInjector(userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(SearchMetricEvent instance) {
    // Rejects null with a NullPointerException that carries a message, before the provider is
    // consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  /**
   * There is no null check here, so a null instance surfaces as a NullPointerException without the
   * message.
   */
  public static void injectUserPreferenceManager(SearchMetricEvent instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
