/*
 * Supplies PreloadManager by calling the module's provider method on each get. A null result
 * throws a NullPointerException with the message below rather than being injected into
 * ApplicationInformationImpl.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.appmanager.lib.PreloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreloadManagerModule_ProvidesPreloadManagerFactory implements Factory<PreloadManager> {
  private final PreloadManagerModule module;

  public PreloadManagerModule_ProvidesPreloadManagerFactory(PreloadManagerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PreloadManager get() {  
    return Preconditions.checkNotNull(module.providesPreloadManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<PreloadManager> create(PreloadManagerModule module) {  
    return new PreloadManagerModule_ProvidesPreloadManagerFactory(module);
  }
}
