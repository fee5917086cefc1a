/*
 * Supplies ApplicationInformation to a BuildUtils.ApplicationInformationStaticAccess object for
 * Dagger. The stored provider is queried on every injectMembers call, and its result is written
 * straight into the object's applicationInformation field.
 */
package com.amazon.mShop.util;

import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuildUtils_ApplicationInformationStaticAccess_MembersInjector
    implements MembersInjector<BuildUtils.ApplicationInformationStaticAccess> {
  private final Provider<ApplicationInformation> applicationInformationProvider;
  
  /**
   * The assert guards against a null provider only when assertions are enabled; otherwise the null
   * is kept and surfaces as a NullPointerException on the first injection.
   */
  public BuildUtils_ApplicationInformationStaticAccess_MembersInjector(Provider<ApplicationInformation> applicationInformationProvider) {  
    assert applicationInformationProvider != null;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  public static MembersInjector<BuildUtils.ApplicationInformationStaticAccess> create(Provider<ApplicationInformation> applicationInformationProvider) {
    return new BuildUtils_ApplicationInformationStaticAccess_MembersInjector(applicationInformationProvider);
  }

  @Override
  public void injectMembers(BuildUtils.ApplicationInformationStaticAccess instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationInformation = applicationInformationProvider.get();
  }
}
