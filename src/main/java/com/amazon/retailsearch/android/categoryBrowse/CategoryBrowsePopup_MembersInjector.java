/*
 * Fills the injected platform field of a CategoryBrowsePopup for Dagger, taking a value from the
 * platform provider on each call. create wraps a provider into the injector, and injectPlatform
 * sets the same field on its own, without the null check.
 */
package com.amazon.retailsearch.android.categoryBrowse;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CategoryBrowsePopup_MembersInjector implements MembersInjector<CategoryBrowsePopup> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public CategoryBrowsePopup_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<CategoryBrowsePopup> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new CategoryBrowsePopup_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(CategoryBrowsePopup instance) {
    // A null target fails here with a clear message, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }

  public static void injectPlatform(CategoryBrowsePopup instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }
}
