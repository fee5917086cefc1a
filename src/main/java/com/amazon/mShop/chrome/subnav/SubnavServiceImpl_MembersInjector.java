/*
 * Fills four dependency fields of an already constructed SubnavServiceImpl: create or the
 * constructor stores one Dagger provider per field, and injectMembers later calls each provider
 * once and assigns the result to the matching field.
 */
package com.amazon.mShop.chrome.subnav;

import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@code MembersInjector} implementation for {@link SubnavServiceImpl}.
 */
public final class SubnavServiceImpl_MembersInjector
    implements MembersInjector<SubnavServiceImpl> {
  /**
   * Each provider is queried again on every injectMembers call, so whether targets share an
   * instance depends on that provider's own scoping.
   */
  private final Provider<Localization> 
      mLocalizationProvider;
  private final Provider<OptionalService<MBPService>> 
      mMBPServiceProvider;
  private final Provider<MenuDataService> 
      mMenuDataServiceProvider;
  private final Provider<LogMetricsUtil> 
      mLogMetricsUtilProvider;

  public SubnavServiceImpl_MembersInjector(
      Provider<Localization> mLocalizationProvider,
      Provider<OptionalService<MBPService>> mMBPServiceProvider,
      Provider<MenuDataService> mMenuDataServiceProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    // These null checks are assertions, active only when enabled; otherwise a null provider fails
    // with a NullPointerException during injection.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mMBPServiceProvider != null;
    this.mMBPServiceProvider = mMBPServiceProvider;
    assert mMenuDataServiceProvider != null;
    this.mMenuDataServiceProvider = mMenuDataServiceProvider;
    assert mLogMetricsUtilProvider != null;
    this.mLogMetricsUtilProvider = mLogMetricsUtilProvider;
  }

  /**
   * Static entry point equivalent to calling the constructor with the same four providers.
   */
  public static MembersInjector<SubnavServiceImpl> create(
      Provider<Localization> mLocalizationProvider,
      Provider<OptionalService<MBPService>> mMBPServiceProvider,
      Provider<MenuDataService> mMenuDataServiceProvider,
      Provider<LogMetricsUtil> mLogMetricsUtilProvider) {  
    return new SubnavServiceImpl_MembersInjector(
        mLocalizationProvider, mMBPServiceProvider, mMenuDataServiceProvider, mLogMetricsUtilProvider);
  }

  @Override
  public void injectMembers(SubnavServiceImpl instance) {  
    // Checked first, so no field is assigned when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it stay assigned and
    // those after it are left untouched.
    instance.mLocalization = mLocalizationProvider.get();
    instance.mMBPService = mMBPServiceProvider.get();
    instance.mMenuDataService = mMenuDataServiceProvider.get();
    instance.mLogMetricsUtil = mLogMetricsUtilProvider.get();
  }
}
