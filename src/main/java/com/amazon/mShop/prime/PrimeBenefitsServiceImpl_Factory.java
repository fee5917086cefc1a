/*
 * Builds a new PrimeBenefitsServiceImpl on each get by pulling one value from each of five
 * providers, passing them to the constructor, and then running the members injector on the result.
 * Construction and field injection are separate steps, so anything the members injector sets is
 * not yet present while the constructor runs. The static create method only forwards its arguments
 * to the constructor.
 */
package com.amazon.mShop.prime;

import com.amazon.mShop.DataStoreProvider;
import com.amazon.mShop.MShopAppContextProvider;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PrimeBenefitsServiceImpl_Factory implements Factory<PrimeBenefitsServiceImpl> {
  /**
   * Applied after construction to set the instance's injected fields.
   */
  private final MembersInjector<PrimeBenefitsServiceImpl> primeBenefitsServiceImplMembersInjector;

  private final Provider<Localization> localizationProvider;

  private final Provider<VolleyRequestQueueProvider> requestQueueProvider;

  private final Provider<MShopAppContextProvider> mShopAppContextProvider;

  private final Provider<DataStoreProvider> dataStoreProvider;

  /**
   * Supplies the MBP service wrapped in OptionalService, so the implementation receives the
   * wrapper rather than the service itself.
   */
  private final Provider<OptionalService<MBPService>> mbpOptionalServiceProvider;

  public PrimeBenefitsServiceImpl_Factory(
      MembersInjector<PrimeBenefitsServiceImpl> primeBenefitsServiceImplMembersInjector,
      Provider<Localization> localizationProvider,
      Provider<VolleyRequestQueueProvider> requestQueueProvider,
      Provider<MShopAppContextProvider> mShopAppContextProvider,
      Provider<DataStoreProvider> dataStoreProvider,
      Provider<OptionalService<MBPService>> mbpOptionalServiceProvider) {
    // Each assert guards one dependency only when assertions are enabled; otherwise a null
    // provider is kept and fails at the first get.
    assert primeBenefitsServiceImplMembersInjector != null;
    this.primeBenefitsServiceImplMembersInjector = primeBenefitsServiceImplMembersInjector;
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert mShopAppContextProvider != null;
    this.mShopAppContextProvider = mShopAppContextProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert mbpOptionalServiceProvider != null;
    this.mbpOptionalServiceProvider = mbpOptionalServiceProvider;
  }

  @Override
  public PrimeBenefitsServiceImpl get() {
    // Java evaluates the constructor arguments left to right, so the providers are queried in the
    // order localization, request queue, app context, data store, MBP; the injector then runs and
    // the same instance is returned.
    return MembersInjectors.injectMembers(
        primeBenefitsServiceImplMembersInjector,
        new PrimeBenefitsServiceImpl(
            localizationProvider.get(),
            requestQueueProvider.get(),
            mShopAppContextProvider.get(),
            dataStoreProvider.get(),
            mbpOptionalServiceProvider.get()));
  }

  public static Factory<PrimeBenefitsServiceImpl> create(
      MembersInjector<PrimeBenefitsServiceImpl> primeBenefitsServiceImplMembersInjector,
      Provider<Localization> localizationProvider,
      Provider<VolleyRequestQueueProvider> requestQueueProvider,
      Provider<MShopAppContextProvider> mShopAppContextProvider,
      Provider<DataStoreProvider> dataStoreProvider,
      Provider<OptionalService<MBPService>> mbpOptionalServiceProvider) {
    return new PrimeBenefitsServiceImpl_Factory(
        primeBenefitsServiceImplMembersInjector,
        localizationProvider,
        requestQueueProvider,
        mShopAppContextProvider,
        dataStoreProvider,
        mbpOptionalServiceProvider);
  }
}
