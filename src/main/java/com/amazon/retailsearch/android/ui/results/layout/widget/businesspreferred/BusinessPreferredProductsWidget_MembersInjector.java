/*
 * Wires the single listener field of a BusinessPreferredProductsWidget from a provider stored at
 * construction. injectMembers checks for null and then assigns. The static helper performs the
 * same assignment from a caller-supplied provider, with no injector instance and no null check.
 * Each call asks its provider afresh.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BusinessPreferredProductsWidget_MembersInjector implements MembersInjector<BusinessPreferredProductsWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public BusinessPreferredProductsWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<BusinessPreferredProductsWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new BusinessPreferredProductsWidget_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(BusinessPreferredProductsWidget instance) {
    // The explicit null check turns a missing widget into a descriptive error before any provider
    // work happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(BusinessPreferredProductsWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
