/*
 * Injects localization and the Fire device context service into a GNOMenuItemProvider instance
 * from two Dagger providers. The providers are stored at construction, and each is read once per
 * injectMembers call.
 */
package com.amazon.mShop.gno;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GNOMenuItemProvider_MembersInjector implements MembersInjector<GNOMenuItemProvider> {
  private final Provider<Localization> mLocalizationProvider;

  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

  public GNOMenuItemProvider_MembersInjector(Provider<Localization> mLocalizationProvider,
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {  
    // These asserts take effect only with assertions enabled; otherwise a null provider is caught
    // only later, when get() is called on it.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;  
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;  
  }

  public static MembersInjector<GNOMenuItemProvider> create(Provider<Localization> mLocalizationProvider, Provider<FireDeviceContextService> mFireDeviceContextServiceProvider) {  
    return new GNOMenuItemProvider_MembersInjector(mLocalizationProvider, mFireDeviceContextServiceProvider);
  }

  @Override
  public void injectMembers(GNOMenuItemProvider instance) {  
    // A null instance throws before either provider is read; after that, localization is assigned
    // first, then the device context service.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  instance.mLocalization = mLocalizationProvider.get();  
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();  
  }

}
