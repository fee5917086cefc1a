/*
 * Sets ThumbSwitcher's platform field from a provider stored at construction, either through
 * injectMembers or through the static helper that takes its own provider. Every call re-fetches
 * from the provider.
 */
package com.amazon.retailsearch.android.ui.results.views.image;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThumbSwitcher_MembersInjector implements MembersInjector<ThumbSwitcher> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public ThumbSwitcher_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<ThumbSwitcher> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new ThumbSwitcher_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(ThumbSwitcher instance) {
    // Reports a null switcher with a clear message; the static helper lacks this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(ThumbSwitcher instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
