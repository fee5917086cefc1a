/*
 * Adapts SsnapModule.provideConfiguration to Dagger's Factory interface and needs no inputs
 * besides the module.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.internal.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideConfigurationFactory
    implements Factory<Configuration> {
  private final SsnapModule module;

  public SsnapModule_ProvideConfigurationFactory(SsnapModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Configuration get() {
    // Each get asks the module again; a null result throws NullPointerException with the message
    // below instead of entering the graph.
    return Preconditions.checkNotNull(
        module.provideConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Configuration> create(SsnapModule module) {
    return new SsnapModule_ProvideConfigurationFactory(module);
  }
}
