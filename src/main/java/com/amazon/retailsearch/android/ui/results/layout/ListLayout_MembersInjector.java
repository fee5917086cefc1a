/*
 * Dagger MembersInjector for ListLayout. The constructor and create only keep four providers, one
 * for each field, so building the injector fetches nothing. injectMembers then calls get on each
 * provider in the order the fields are declared and writes the results into the package-private
 * fields. The static inject methods set a single field from a provider supplied by the caller.
 */
package com.amazon.retailsearch.android.ui.results.layout;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListLayout_MembersInjector implements MembersInjector<ListLayout> {
  /**
   * Feeds the searchDataSource field. Each provider here maps to the field whose name it carries.
   */
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  public ListLayout_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.latencyAdaptiveManagerProvider = latencyAdaptiveManagerProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  /**
   * Same injector the constructor would build, returned as the MembersInjector interface.
   */
  public static MembersInjector<ListLayout> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new ListLayout_MembersInjector(searchDataSourceProvider, userInteractionListenerProvider, latencyAdaptiveManagerProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(ListLayout instance) {
    // Null is refused before any of the four providers runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If any get throws, the fields assigned above it keep their new values and the ones below
    // keep their old ones, so a partly injected layout is possible.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.latencyAdaptiveManager = latencyAdaptiveManagerProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectSearchDataSource(ListLayout instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectUserInteractionListener(ListLayout instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Sets only the latency manager from the given provider. With no null check, get runs before a
   * null instance fails.
   */
  public static void injectLatencyAdaptiveManager(ListLayout instance, Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider) {
    instance.latencyAdaptiveManager = latencyAdaptiveManagerProvider.get();
  }

  public static void injectUserPreferenceManager(ListLayout instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
