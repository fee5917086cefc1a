/*
 * Supplies a BrandstripWidget's listener from one Provider through Dagger's MembersInjector
 * interface. The same-package location is needed to write the package-private field. The static
 * helper offers the same write without an injector instance.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BrandstripWidget_MembersInjector implements MembersInjector<BrandstripWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public BrandstripWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<BrandstripWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new BrandstripWidget_MembersInjector(userInteractionListenerProvider);
  }

  /**
   * Null widgets are refused with an explicit message. Otherwise one get() result replaces
   * whatever listener was there.
   */
  @Override
  public void injectMembers(BrandstripWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Performs no null check, so a null widget or provider throws a NullPointerException here.
   */
  public static void injectUserInteractionListener(BrandstripWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
