/*
 * Assigns the AppInformation and LocalizationConfigRequestClient fields of a
 * LocalizationConfigurationStartupTask from providers; its public constructor asks the
 * localization component for injection. The request task field is not injected, because the
 * startup task builds it on first use.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationConfigurationStartupTask_MembersInjector implements MembersInjector<LocalizationConfigurationStartupTask> {
  private final Provider<AppInformation> mAppInformationProvider;

  private final Provider<LocalizationConfigRequestClient> mConfigRequestClientProvider;

  public LocalizationConfigurationStartupTask_MembersInjector(
      Provider<AppInformation> mAppInformationProvider,
      Provider<LocalizationConfigRequestClient> mConfigRequestClientProvider) {  
    this.mAppInformationProvider = mAppInformationProvider;
    this.mConfigRequestClientProvider = mConfigRequestClientProvider;
  }

  public static MembersInjector<LocalizationConfigurationStartupTask> create(
      Provider<AppInformation> mAppInformationProvider,
      Provider<LocalizationConfigRequestClient> mConfigRequestClientProvider) {  
    return new LocalizationConfigurationStartupTask_MembersInjector(mAppInformationProvider, mConfigRequestClientProvider);
  }

  @Override
  public void injectMembers(LocalizationConfigurationStartupTask instance) {  
    // A null instance is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppInformation = mAppInformationProvider.get();
    instance.mConfigRequestClient = mConfigRequestClientProvider.get();
  }

  /**
   * The static variants each set one field and do no null check.
   */
  public static void injectMAppInformation(
      LocalizationConfigurationStartupTask instance, Provider<AppInformation> mAppInformationProvider) {  
    instance.mAppInformation = mAppInformationProvider.get();
  }

  public static void injectMConfigRequestClient(
      LocalizationConfigurationStartupTask instance, Provider<LocalizationConfigRequestClient> mConfigRequestClientProvider) {  
    instance.mConfigRequestClient = mConfigRequestClientProvider.get();
  }
}
