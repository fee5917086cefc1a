/*
 * Adapts SsnapModule's EventBus provider method to Dagger's Factory interface: create() wraps a
 * module, and get() delegates to it and refuses a null result.
 */
package com.amazon.mobile.ssnap.dagger;

import com.google.common.eventbus.EventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the EventBus through SsnapModule; each get() calls the module again.
 */
public final class SsnapModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final SsnapModule module;

  public SsnapModule_ProvideEventBusFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // A null EventBus from the module throws a NullPointerException with this message rather than
    // being handed to subscribers.
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(SsnapModule module) {
    return new SsnapModule_ProvideEventBusFactory(module);
  }
}
