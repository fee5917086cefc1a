/*
 * Fills a BuyItAgainWidget's listener and data provider from two Providers stored at construction.
 * injectMembers sets both after a null check, listener first. The static methods each set one
 * field from a provider the caller supplies. It must share the widget's package because both
 * fields are package-private.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BuyItAgainWidget_MembersInjector implements MembersInjector<BuyItAgainWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  /**
   * Named with a doubled suffix because it is the Provider for the dataProvider field.
   */
  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  public BuyItAgainWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<BuyItAgainWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new BuyItAgainWidget_MembersInjector(userInteractionListenerProvider, dataProviderProvider);
  }

  /**
   * Fields are written in order. If the data provider's get() throws, the new listener is kept and
   * the old data provider stays.
   */
  @Override
  public void injectMembers(BuyItAgainWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserInteractionListener(BuyItAgainWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Sets only dataProvider and skips the null check on the widget.
   */
  public static void injectDataProvider(BuyItAgainWidget instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
