/*
 * Dagger MembersInjector for SimsRecyclerView. It keeps one platform provider and, in
 * injectMembers, stores that provider's value in the instance's package-private field.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SimsRecyclerView_MembersInjector implements MembersInjector<SimsRecyclerView> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public SimsRecyclerView_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  /**
   * Same as calling the constructor.
   */
  public static MembersInjector<SimsRecyclerView> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new SimsRecyclerView_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(SimsRecyclerView instance) {
    // Checked before the provider is touched, so a null instance fetches nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  /**
   * Sets the field from a caller-given provider, with no null check.
   */
  public static void injectPlatform(SimsRecyclerView instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
