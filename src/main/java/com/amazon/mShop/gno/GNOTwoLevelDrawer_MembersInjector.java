/*
 * Dagger field injector for GNOTwoLevelDrawer that holds one provider for each of three services.
 * The providers are passed in through the constructor or the static create method. When
 * injectMembers runs, it takes a value from each provider and writes it into the matching drawer
 * field. It must be called after the drawer is constructed and before those fields are read.
 */
package com.amazon.mShop.gno;

import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GNOTwoLevelDrawer_MembersInjector implements MembersInjector<GNOTwoLevelDrawer> {
  private final Provider<NavigationService> mNavigationServiceProvider;
  private final Provider<MenuDataService> mMenuDataServiceProvider;
  private final Provider<OptionalService<MBPService>> mBetaProgramServiceProvider;

  public GNOTwoLevelDrawer_MembersInjector(
      Provider<NavigationService> mNavigationServiceProvider, 
      Provider<MenuDataService> mMenuDataServiceProvider, 
      Provider<OptionalService<MBPService>> mBetaProgramServiceProvider) {
    // These asserts run only when assertions are enabled, so a null provider otherwise shows up as
    // a NullPointerException when injectMembers runs.
    assert mNavigationServiceProvider != null;
    this.mNavigationServiceProvider = mNavigationServiceProvider;
    assert mMenuDataServiceProvider != null;
    this.mMenuDataServiceProvider = mMenuDataServiceProvider;
    assert mBetaProgramServiceProvider != null;
    this.mBetaProgramServiceProvider = mBetaProgramServiceProvider;
  }

  public static MembersInjector<GNOTwoLevelDrawer> create(
      Provider<NavigationService> mNavigationServiceProvider, 
      Provider<MenuDataService> mMenuDataServiceProvider, 
      Provider<OptionalService<MBPService>> mBetaProgramServiceProvider) {
    return new GNOTwoLevelDrawer_MembersInjector(
        mNavigationServiceProvider, mMenuDataServiceProvider, mBetaProgramServiceProvider);
  }

  @Override
  public void injectMembers(GNOTwoLevelDrawer instance) {
    // Failing here with a clear message stops a null target from getting past the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether two drawers share a service instance depends
    // on how that provider is bound.
    instance.mNavigationService = mNavigationServiceProvider.get();
    instance.mMenuDataService = mMenuDataServiceProvider.get();
    instance.mBetaProgramService = mBetaProgramServiceProvider.get();
  }
}
