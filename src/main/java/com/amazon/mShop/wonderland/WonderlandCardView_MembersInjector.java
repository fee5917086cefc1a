/*
 * Sets the navigation service and metrics helper fields of a WonderlandCardView from two
 * Providers, meeting Dagger's MembersInjector contract for that view. create only wraps the
 * providers. Each injectMembers call takes a new value from each provider and writes it straight
 * into the view's package-visible fields. WonderlandCardView receives these fields through the
 * injection step in initializeWonderlandCard.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.navigation.NavigationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WonderlandCardView_MembersInjector
    implements MembersInjector<WonderlandCardView> {
  private final Provider<NavigationService> mNavigationServiceProvider;

  private final Provider<LogMetricsUtil> mLogMetricsUtilProvider;

  public WonderlandCardView_MembersInjector(
      Provider<NavigationService> mNavigationServiceProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {
    // These checks run only when Java assertions are enabled.
    assert mNavigationServiceProvider != null;
    this.mNavigationServiceProvider = mNavigationServiceProvider;
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  public static MembersInjector<WonderlandCardView> create(
      Provider<NavigationService> mNavigationServiceProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {
    return new WonderlandCardView_MembersInjector(
        mNavigationServiceProvider, mLogMetricsUtilProvider);
  }

  @Override
  public void injectMembers(WonderlandCardView instance) {
    // Rejecting null here stops a partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written directly, so neither may be private in WonderlandCardView.
    instance.mNavigationService = mNavigationServiceProvider.get();
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }
}
