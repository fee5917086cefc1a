/*
 * Dagger members injector that fills a CloudDriveUtilities' localization field from a Provider,
 * taking a fresh value on each injection.
 */
package com.amazon.clouddrive.library;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudDriveUtilities_MembersInjector implements MembersInjector<CloudDriveUtilities> {
  private final Provider<Localization> localizationProvider;

  public CloudDriveUtilities_MembersInjector(Provider<Localization> localizationProvider) {  
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
  }

  public static MembersInjector<CloudDriveUtilities> create(Provider<Localization> localizationProvider) {  
      return new CloudDriveUtilities_MembersInjector(localizationProvider);
  }

  @Override
  public void injectMembers(CloudDriveUtilities instance) {  
    // injectMembers rejects a null instance, while the static injectLocalization dereferences its
    // instance directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances share one Localization depends on
    // the provider's scope.
    instance.localization = localizationProvider.get();
  }

  public static void injectLocalization(CloudDriveUtilities instance, Provider<Localization> localizationProvider) {  
    instance.localization = localizationProvider.get();
  }
}
