/*
 * Injects the search platform into a RefinementsListView that already exists, using a provider
 * kept from the constructor or from the static create factory.
 */
package com.amazon.retailsearch.android.ui.refinements;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RefinementsListView_MembersInjector implements MembersInjector<RefinementsListView> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public RefinementsListView_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<RefinementsListView> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new RefinementsListView_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(RefinementsListView instance) {
    // Checking first turns a null target into a NullPointerException with a readable message, and
    // the provider is then never asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  /**
   * Makes the same write, but from a provider passed in per call.
   */
  public static void injectPlatform(RefinementsListView instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
