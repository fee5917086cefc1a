/*
 * Supplies the notification Intent binding by delegating to EEResolverModule on each get. It has
 * no dependencies, and a null result throws with the given message.
 */
package com.amazon.aee.resolver.impl;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EEResolverModule_GetDexPackardUpdateAisContextNotificationIntentFactory implements Factory<Intent> {
  private final EEResolverModule module;

  public EEResolverModule_GetDexPackardUpdateAisContextNotificationIntentFactory(EEResolverModule module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    return Preconditions.checkNotNull(module.getDexPackardUpdateAisContextNotificationIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intent> create(EEResolverModule module) {
    return new EEResolverModule_GetDexPackardUpdateAisContextNotificationIntentFactory(module);
  }
}
