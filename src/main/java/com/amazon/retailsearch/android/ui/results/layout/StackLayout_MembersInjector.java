/*
 * Dagger MembersInjector for StackLayout, holding three providers. Nothing is fetched at
 * construction. injectMembers calls each provider in field order and assigns the value to the
 * matching package-private field, and each static inject method does the same for one field from a
 * caller's provider.
 */
package com.amazon.retailsearch.android.ui.results.layout;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StackLayout_MembersInjector implements MembersInjector<StackLayout> {
  /**
   * Supplies searchDataSource. The other two providers likewise feed the field named after them.
   */
  private final Provider<SearchDataSource> searchDataSourceProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider;

  public StackLayout_MembersInjector(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider) {
    this.searchDataSourceProvider = searchDataSourceProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.latencyAdaptiveManagerProvider = latencyAdaptiveManagerProvider;
  }

  /**
   * Factory equivalent to the constructor.
   */
  public static MembersInjector<StackLayout> create(
      Provider<SearchDataSource> searchDataSourceProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider) {
    return new StackLayout_MembersInjector(searchDataSourceProvider, userInteractionListenerProvider, latencyAdaptiveManagerProvider);
  }

  @Override
  public void injectMembers(StackLayout instance) {
    // Checked before any provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // An exception from a later get leaves this and any earlier assignment in place and the later
    // fields unchanged.
    instance.searchDataSource = searchDataSourceProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.latencyAdaptiveManager = latencyAdaptiveManagerProvider.get();
  }

  public static void injectSearchDataSource(StackLayout instance, Provider<SearchDataSource> searchDataSourceProvider) {
    instance.searchDataSource = searchDataSourceProvider.get();
  }

  public static void injectUserInteractionListener(StackLayout instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Uses the caller's provider, not the stored one, and does no null check, so get runs before a
   * null instance throws.
   */
  public static void injectLatencyAdaptiveManager(StackLayout instance, Provider<LatencyAdaptiveManager> latencyAdaptiveManagerProvider) {
    instance.latencyAdaptiveManager = latencyAdaptiveManagerProvider.get();
  }
}
