/*
 * Supplies a LinkManagerImpl from SsnapModule.provideLinkManagerImpl with no other inputs. That
 * concrete type is what the LinkManager factory's provider expects.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.linking.LinkManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideLinkManagerImplFactory
    implements Factory<LinkManagerImpl> {
  private final SsnapModule module;

  public SsnapModule_ProvideLinkManagerImplFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public LinkManagerImpl get() {
    // A null from the module is turned into a NullPointerException here, so the LinkManager
    // factory never receives a null implementation through this path.
    return Preconditions.checkNotNull(
        module.provideLinkManagerImpl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinkManagerImpl> create(SsnapModule module) {
    return new SsnapModule_ProvideLinkManagerImplFactory(module);
  }
}
