/*
 * Injects the platform field of a RetailSearchEditText for Dagger from a provider that the
 * injector keeps for its lifetime. injectMembers checks for null first, and injectPlatform does
 * the same write for a caller that already holds the instance.
 */
package com.amazon.retailsearch.android.ui.entry;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RetailSearchEditText_MembersInjector implements MembersInjector<RetailSearchEditText> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public RetailSearchEditText_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<RetailSearchEditText> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new RetailSearchEditText_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(RetailSearchEditText instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read fresh on each call, so the stored platform is the one bound when
    // injection runs.
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(RetailSearchEditText instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
