/*
 * Injects a user preference manager and a retail search data provider into a ResultsInfoBar that
 * already exists. The injector keeps both providers from construction and asks each for a value on
 * every injectMembers call. Each of the two static methods sets a single field from a provider
 * handed in directly.
 */
package com.amazon.retailsearch.android.ui.resultheader;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultsInfoBar_MembersInjector implements MembersInjector<ResultsInfoBar> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  /**
   * Supplies the dataProvider field; the doubled word in the name comes from adding Provider to
   * that field name.
   */
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public ResultsInfoBar_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<ResultsInfoBar> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new ResultsInfoBar_MembersInjector(userPreferenceManagerProvider, dataProviderProvider);
  }

  @Override
  public void injectMembers(ResultsInfoBar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences are written first and the data provider second, so a throw from the second
    // provider leaves the first field already set.
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserPreferenceManager(ResultsInfoBar instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectDataProvider(ResultsInfoBar instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
