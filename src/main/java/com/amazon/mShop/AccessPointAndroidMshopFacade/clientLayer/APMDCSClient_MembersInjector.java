/*
 * Sets the two @Inject fields of an APMDCSClient from a pair of providers. injectMembers rejects a
 * null instance, then pulls one value from each provider: the data processor first, then the
 * weblab service. The static inject methods each set a single field and, unlike injectMembers, do
 * not check the instance for null.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.clientLayer;

import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APMDCSClient_MembersInjector implements MembersInjector<APMDCSClient> {
  private final Provider<APDataProcessor> dataProcessorProvider;

  private final Provider<WeblabService> weblabServiceProvider;

  public APMDCSClient_MembersInjector(Provider<APDataProcessor> dataProcessorProvider,
      Provider<WeblabService> weblabServiceProvider) {
    this.dataProcessorProvider = dataProcessorProvider;
    this.weblabServiceProvider = weblabServiceProvider;
  }

  public static MembersInjector<APMDCSClient> create(
      Provider<APDataProcessor> dataProcessorProvider,
      Provider<WeblabService> weblabServiceProvider) {
    return new APMDCSClient_MembersInjector(dataProcessorProvider, weblabServiceProvider);
  }

  @Override
  public void injectMembers(APMDCSClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, which works because they are package-private and this
    // class is in the same package.
    instance.dataProcessor = dataProcessorProvider.get();
    instance.weblabService = weblabServiceProvider.get();
  }

  public static void injectDataProcessor(APMDCSClient instance,
      Provider<APDataProcessor> dataProcessorProvider) {
    // With a null instance this line throws NullPointerException only after the provider's get()
    // has already run.
    instance.dataProcessor = dataProcessorProvider.get();
  }

  public static void injectWeblabService(APMDCSClient instance,
      Provider<WeblabService> weblabServiceProvider) {
    instance.weblabService = weblabServiceProvider.get();
  }
}
