/*
 * Copies three dependencies from their Providers into the fields of an SSNAPConfigService that
 * this package can reach: the local config provider, the remote config provider and the debug
 * service. injectMembers calls get() on each Provider at injection time, in the order local,
 * remote, debug, so whether instances are shared between services depends on how each Provider is
 * scoped. The static inject helpers set one field apiece and leave the others untouched.
 */
package com.amazon.mShop.runtimeconfig;

import com.amazon.core.services.debug.DebugService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * adds members for the config service.
 */
public final class SSNAPConfigService_MembersInjector implements MembersInjector<SSNAPConfigService> {
  /**
   * The Provider is kept rather than a value, so nothing is built until injectMembers or an inject
   * helper calls get().
   */
  private final Provider<LocalConfigProvider> localConfigProvider;
  private final Provider<RemoteConfigProvider> remoteConfigProvider;
  private final Provider<DebugService> debugServiceProvider;

  public SSNAPConfigService_MembersInjector(
      Provider<LocalConfigProvider> localConfigProvider,
      Provider<RemoteConfigProvider> remoteConfigProvider,
      Provider<DebugService> debugServiceProvider) {
    this.localConfigProvider = localConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.debugServiceProvider = debugServiceProvider;
  }

  public static MembersInjector<SSNAPConfigService> create(
      Provider<LocalConfigProvider> localConfigProvider,
      Provider<RemoteConfigProvider> remoteConfigProvider,
      Provider<DebugService> debugServiceProvider) {
    return new SSNAPConfigService_MembersInjector(
        localConfigProvider, remoteConfigProvider, debugServiceProvider);
  }

  @Override
  public void injectMembers(SSNAPConfigService instance) {
    // The null check runs before any Provider is asked for a value, so a null instance fails
    // without creating any dependency.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localConfigProvider = localConfigProvider.get();
    instance.remoteConfigProvider = remoteConfigProvider.get();
    instance.debugService = debugServiceProvider.get();
  }

  /**
   * Unlike injectMembers, this does not null-check the instance, so a null instance throws
   * NullPointerException on the field write.
   */
  public static void injectLocalConfigProvider(
      SSNAPConfigService instance, Provider<LocalConfigProvider> localConfigProvider) {
    instance.localConfigProvider = localConfigProvider.get();
  }

  public static void injectRemoteConfigProvider(
      SSNAPConfigService instance, Provider<RemoteConfigProvider> remoteConfigProvider) {
    instance.remoteConfigProvider = remoteConfigProvider.get();
  }

  public static void injectDebugService(
      SSNAPConfigService instance, Provider<DebugService> debugServiceProvider) {
    instance.debugService = debugServiceProvider.get();
  }
}
