/*
 * Fills five fields of a GNOMenuItemProviderDebug instance from Dagger providers: localization,
 * the Fire device context service, and optional MBP, SSNAP and search SSNAP services. create() and
 * the constructor only store the providers. injectMembers reads each provider on every call, so a
 * provider is consulted again each time an instance is injected, not once when the injector is
 * built.
 */
package com.amazon.mShop.gno;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GNOMenuItemProviderDebug_MembersInjector implements MembersInjector<GNOMenuItemProviderDebug> {
  /**
   * There is one provider per injected field; each is set once in the constructor and never
   * reassigned.
   */
  private final Provider<Localization> mLocalizationProvider;

  private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

  private final Provider<OptionalService<MBPService>> mMBPServiceProvider;

  private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;

  private final Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider;

  public GNOMenuItemProviderDebug_MembersInjector(Provider<Localization> mLocalizationProvider,
      Provider<FireDeviceContextService> mFireDeviceContextServiceProvider,
      Provider<OptionalService<MBPService>> mMBPServiceProvider,
      Provider<OptionalService<SsnapService>> mSsnapServiceProvider,
      Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // as is and fails with a NullPointerException when injectMembers calls get() on it.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;  
    assert mFireDeviceContextServiceProvider != null;
    this.mFireDeviceContextServiceProvider = mFireDeviceContextServiceProvider;  
    assert mMBPServiceProvider != null;
    this.mMBPServiceProvider = mMBPServiceProvider;  
    assert mSsnapServiceProvider != null;
    this.mSsnapServiceProvider = mSsnapServiceProvider;  
    assert mSearchSsnapServiceProvider != null;
    this.mSearchSsnapServiceProvider = mSearchSsnapServiceProvider;  
  }

  /**
   * A static factory that does the same as the constructor but returns the MembersInjector
   * interface type.
   */
  public static MembersInjector<GNOMenuItemProviderDebug> create(Provider<Localization> mLocalizationProvider, Provider<FireDeviceContextService> mFireDeviceContextServiceProvider, Provider<OptionalService<MBPService>> mMBPServiceProvider, Provider<OptionalService<SsnapService>> mSsnapServiceProvider, Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider) {  
    return new GNOMenuItemProviderDebug_MembersInjector(mLocalizationProvider, mFireDeviceContextServiceProvider, mMBPServiceProvider, mSsnapServiceProvider, mSearchSsnapServiceProvider);
  }

  @Override
  public void injectMembers(GNOMenuItemProviderDebug instance) {  
    // A null instance is rejected before any provider is read, so no get() call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  instance.mLocalization = mLocalizationProvider.get();  
    instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();  
    // For the three optional services, the OptionalService wrapper itself is assigned, so whether
    // a service is absent is recorded inside the wrapper rather than as a null field.
    instance.mMBPService = mMBPServiceProvider.get();  
    instance.mSsnapService = mSsnapServiceProvider.get();  
    instance.mSearchSsnapService = mSearchSsnapServiceProvider.get();  
  }

}
