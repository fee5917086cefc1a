/*
 * Fills the three injectable fields of a LocalizationConfigTask from providers, either all at once
 * through injectMembers or one field at a time through the static inject methods.
 * LocalizationConfigTask asks for injection only after it detects a beta build, so on other builds
 * these fields stay null.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationConfigTask_MembersInjector implements MembersInjector<LocalizationConfigTask> {
  private final Provider<AppInformation> appInfoProvider;

  private final Provider<ConfigRequestTaskFactory> configRequestTaskFactoryProvider;

  private final Provider<LocalizationConfigRequestClient> configRequestClientProvider;

  public LocalizationConfigTask_MembersInjector(
      Provider<AppInformation> appInfoProvider,
      Provider<ConfigRequestTaskFactory> configRequestTaskFactoryProvider,
      Provider<LocalizationConfigRequestClient> configRequestClientProvider) {  
    this.appInfoProvider = appInfoProvider;
    this.configRequestTaskFactoryProvider = configRequestTaskFactoryProvider;
    this.configRequestClientProvider = configRequestClientProvider;
  }

  public static MembersInjector<LocalizationConfigTask> create(
      Provider<AppInformation> appInfoProvider,
      Provider<ConfigRequestTaskFactory> configRequestTaskFactoryProvider,
      Provider<LocalizationConfigRequestClient> configRequestClientProvider) {  
    return new LocalizationConfigTask_MembersInjector(appInfoProvider, configRequestTaskFactoryProvider, configRequestClientProvider);
  }

  @Override
  public void injectMembers(LocalizationConfigTask instance) {  
    // A null target fails at once with NullPointerException, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried on every injection; whether the same client instance comes back
    // depends on that provider.
    instance.appInfo = appInfoProvider.get();
    instance.configRequestTaskFactory = configRequestTaskFactoryProvider.get();
    instance.configRequestClient = configRequestClientProvider.get();
  }

  /**
   * The single-field static methods have no null check, so a null instance throws when its field
   * is assigned.
   */
  public static void injectAppInfo(
      LocalizationConfigTask instance, Provider<AppInformation> appInfoProvider) {  
    instance.appInfo = appInfoProvider.get();
  }

  public static void injectConfigRequestTaskFactory(
      LocalizationConfigTask instance, Provider<ConfigRequestTaskFactory> configRequestTaskFactoryProvider) {  
    instance.configRequestTaskFactory = configRequestTaskFactoryProvider.get();
  }

  public static void injectConfigRequestClient(
      LocalizationConfigTask instance, Provider<LocalizationConfigRequestClient> configRequestClientProvider) {  
    instance.configRequestClient = configRequestClientProvider.get();
  }
}
