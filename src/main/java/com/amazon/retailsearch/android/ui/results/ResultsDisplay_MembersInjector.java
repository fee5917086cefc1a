/*
 * Dagger MembersInjector for ResultsDisplay. It stores providers for the interaction listener and
 * the metrics listener invoker, and fetches from neither until injectMembers runs. That method
 * writes each value into the field of the same name, while the static methods set one field at a
 * time from a caller's provider.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultsDisplay_MembersInjector implements MembersInjector<ResultsDisplay> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider;

  public ResultsDisplay_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.searchMetricsListenerInvokerProvider = searchMetricsListenerInvokerProvider;
  }

  public static MembersInjector<ResultsDisplay> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider) {
    // Equivalent to the constructor, typed as MembersInjector.
    return new ResultsDisplay_MembersInjector(userInteractionListenerProvider, searchMetricsListenerInvokerProvider);
  }

  @Override
  public void injectMembers(ResultsDisplay instance) {
    // Fails fast on null, before any provider lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Listener first, invoker second. An exception from the first get leaves the invoker field
    // untouched.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
  }

  public static void injectUserInteractionListener(ResultsDisplay instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Skips the null check, so get runs before a null instance throws at the assignment.
   */
  public static void injectSearchMetricsListenerInvoker(ResultsDisplay instance, Provider<SearchMetricsListenerInvoker> searchMetricsListenerInvokerProvider) {
    instance.searchMetricsListenerInvoker = searchMetricsListenerInvokerProvider.get();
  }
}
