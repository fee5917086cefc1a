/*
 * Adapts SsnapModule.provideReactFlingGestureListenerManager to Dagger's Factory interface; it
 * needs only the module, and get delegates to it on every call.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.modules.fling.ReactFlingGestureListenerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideReactFlingGestureListenerManagerFactory
    implements Factory<ReactFlingGestureListenerManager> {
  private final SsnapModule module;

  public SsnapModule_ProvideReactFlingGestureListenerManagerFactory(
      SsnapModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReactFlingGestureListenerManager get() {
    // Nothing is cached here, so a manager is shared only if the binding is scoped elsewhere, and
    // a null return throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideReactFlingGestureListenerManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReactFlingGestureListenerManager> create(
      SsnapModule module) {
    return new SsnapModule_ProvideReactFlingGestureListenerManagerFactory(module);
  }
}
