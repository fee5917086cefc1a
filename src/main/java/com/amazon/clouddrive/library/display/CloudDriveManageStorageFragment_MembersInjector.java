/*
 * Fills the localization field of a storage-page fragment. create wraps a provider, and each
 * injectMembers call asks that provider for a value and assigns it to the fragment.
 */
package com.amazon.clouddrive.library.display;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudDriveManageStorageFragment_MembersInjector implements MembersInjector<CloudDriveManageStorageFragment> {
  private final Provider<Localization> localizationProvider;

  public CloudDriveManageStorageFragment_MembersInjector(Provider<Localization> localizationProvider) {
    this.localizationProvider = localizationProvider;
  }

  public static MembersInjector<CloudDriveManageStorageFragment> create(Provider<Localization> localizationProvider) {
    return new CloudDriveManageStorageFragment_MembersInjector(localizationProvider);
  }

  @Override
  public void injectMembers(CloudDriveManageStorageFragment instance) {
    // A null fragment is refused with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localization = localizationProvider.get();
  }
}
