/*
 * Writes a platform object into the package-visible field of a RetailSearchEntry. The provider is
 * stored once at construction, and every injectMembers call asks it again through get().
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RetailSearchEntry_MembersInjector implements MembersInjector<RetailSearchEntry> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public RetailSearchEntry_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<RetailSearchEntry> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new RetailSearchEntry_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(RetailSearchEntry instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field has package access, which is why this injector sits in the same package; running
    // injection again replaces the earlier value.
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(RetailSearchEntry instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
