/*
 * Fills the platform field of an already-built ActionBarSearchEntry from a Provider, so the entry
 * need not build its own. The constructor or create fixes the provider once, and then
 * injectMembers or the static injectPlatform writes the field on each call.
 */
package com.amazon.retailsearch.android.ui.iss;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActionBarSearchEntry_MembersInjector implements MembersInjector<ActionBarSearchEntry> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public ActionBarSearchEntry_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<ActionBarSearchEntry> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new ActionBarSearchEntry_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(ActionBarSearchEntry instance) {
    // A null target is refused with a clear message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(ActionBarSearchEntry instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
