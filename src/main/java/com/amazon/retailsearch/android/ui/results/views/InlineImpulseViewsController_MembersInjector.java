/*
 * Sets InlineImpulseViewsController's platform field from a provider stored at construction,
 * through injectMembers or the static helper that takes its own provider. Each call invokes get()
 * again and overwrites the field.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InlineImpulseViewsController_MembersInjector implements MembersInjector<InlineImpulseViewsController> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public InlineImpulseViewsController_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<InlineImpulseViewsController> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new InlineImpulseViewsController_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(InlineImpulseViewsController instance) {
    // Gives a clear message for a null controller; the static helper performs no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(InlineImpulseViewsController instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
