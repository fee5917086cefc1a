/*
 * Fills the two injected fields of a StyledSpannableString, the user interaction listener and the
 * data provider, from their providers. injectMembers checks the target and then sets both fields
 * in that order. The static inject methods set one field each, without a null check, for callers
 * that inject a single member.
 */
package com.amazon.retailsearch.android.ui;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StyledSpannableString_MembersInjector implements MembersInjector<StyledSpannableString> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<IRetailSearchDataProvider> dataProviderProvider;

  /**
   * Both providers are kept and asked again on every injection, so one injector serves any number
   * of instances.
   */
  public StyledSpannableString_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.dataProviderProvider = dataProviderProvider;
  }

  public static MembersInjector<StyledSpannableString> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<IRetailSearchDataProvider> dataProviderProvider) {
    return new StyledSpannableString_MembersInjector(userInteractionListenerProvider, dataProviderProvider);
  }

  @Override
  public void injectMembers(StyledSpannableString instance) {
    if (instance == null) {
      // Thrown before either provider is asked, so a null target leaves both providers uncalled.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.dataProvider = dataProviderProvider.get();
  }

  public static void injectUserInteractionListener(StyledSpannableString instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectDataProvider(StyledSpannableString instance, Provider<IRetailSearchDataProvider> dataProviderProvider) {
    instance.dataProvider = dataProviderProvider.get();
  }
}
