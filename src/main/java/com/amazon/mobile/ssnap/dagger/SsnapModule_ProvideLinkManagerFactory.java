/*
 * Exposes a LinkManager by handing a LinkManagerImpl from its provider to
 * SsnapModule.provideLinkManager. The concrete type is the same one the LinkManagerImpl factory
 * produces.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideLinkManagerFactory implements Factory<LinkManager> {
  private final SsnapModule module;

  /**
   * Source of the concrete implementation that the module turns into the LinkManager interface
   * type.
   */
  private final Provider<LinkManagerImpl> linkManagerProvider;

  public SsnapModule_ProvideLinkManagerFactory(
      SsnapModule module, Provider<LinkManagerImpl> linkManagerProvider) {
    this.module = module;
    this.linkManagerProvider = linkManagerProvider;
  }

  @Override
  public LinkManager get() {
    // The implementation is fetched first and then passed to the module. A null return from the
    // module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideLinkManager(linkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments and order as the constructor.
   */
  public static Factory<LinkManager> create(
      SsnapModule module, Provider<LinkManagerImpl> linkManagerProvider) {
    return new SsnapModule_ProvideLinkManagerFactory(module, linkManagerProvider);
  }
}
