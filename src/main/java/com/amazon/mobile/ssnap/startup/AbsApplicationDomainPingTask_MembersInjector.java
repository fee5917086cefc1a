/*
 * Fills the mClientStore field of an AbsApplicationDomainPingTask from a ClientStore Provider.
 * Both injectMembers and the static injectMClientStore ask the provider for one instance per call
 * and assign it directly.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.clientstore.ClientStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsApplicationDomainPingTask_MembersInjector implements MembersInjector<AbsApplicationDomainPingTask> {
  private final Provider<ClientStore> mClientStoreProvider;

  public AbsApplicationDomainPingTask_MembersInjector(Provider<ClientStore> mClientStoreProvider) {  
    this.mClientStoreProvider = mClientStoreProvider;
  }

  public static MembersInjector<AbsApplicationDomainPingTask> create(Provider<ClientStore> mClientStoreProvider) {  
      return new AbsApplicationDomainPingTask_MembersInjector(mClientStoreProvider);
  }

  @Override
  public void injectMembers(AbsApplicationDomainPingTask instance) {  
    // Null is rejected before the provider is called, so a bad target never triggers a ClientStore
    // lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mClientStore = mClientStoreProvider.get();
  }

  /**
   * The static form skips the null check, so a null instance fails on the assignment, after get()
   * has already run.
   */
  public static void injectMClientStore(AbsApplicationDomainPingTask instance, Provider<ClientStore> mClientStoreProvider) {  
    instance.mClientStore = mClientStoreProvider.get();
  }
}
