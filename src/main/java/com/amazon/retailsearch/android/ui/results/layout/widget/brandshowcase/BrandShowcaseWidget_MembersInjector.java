/*
 * Assigns BrandShowcaseWidget's listener from a provider kept since construction, through
 * injectMembers or through a static helper that takes its own provider. Because each call invokes
 * get() again, repeated injection overwrites the field with the latest value the provider hands
 * back.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BrandShowcaseWidget_MembersInjector implements MembersInjector<BrandShowcaseWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public BrandShowcaseWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<BrandShowcaseWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new BrandShowcaseWidget_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(BrandShowcaseWidget instance) {
    // Guarding null here gives a clear message; the static helper below performs no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(BrandShowcaseWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
