/*
 * Populates the mCampusInstantPickupService field of a CampusInstantPickupMenuItemOverride from a
 * provider held since construction, and create only forwards to the constructor. The injected
 * value is an OptionalService, so injection succeeds whether or not the pickup service is
 * available, and the override checks isPresent before using it.
 */
package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampusInstantPickupMenuItemOverride_MembersInjector
    implements MembersInjector<CampusInstantPickupMenuItemOverride> {
  private final Provider<OptionalService<CampusInstantPickupService>>
      mCampusInstantPickupServiceProvider;

  public CampusInstantPickupMenuItemOverride_MembersInjector(
      Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider) {
    // Takes effect only when JVM assertions are enabled. Otherwise a null provider is accepted,
    // and the failure appears later, in injectMembers.
    assert mCampusInstantPickupServiceProvider != null;
    this.mCampusInstantPickupServiceProvider = mCampusInstantPickupServiceProvider;
  }

  public static MembersInjector<CampusInstantPickupMenuItemOverride> create(
      Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider) {
    return new CampusInstantPickupMenuItemOverride_MembersInjector(
        mCampusInstantPickupServiceProvider);
  }

  @Override
  public void injectMembers(CampusInstantPickupMenuItemOverride instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the override's package-private field directly, which is why this injector has to sit
    // in the same package as the override.
    instance.mCampusInstantPickupService = mCampusInstantPickupServiceProvider.get();
  }
}
