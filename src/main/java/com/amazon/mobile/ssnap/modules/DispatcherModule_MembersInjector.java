/*
 * Fills DispatcherModule's two injected fields from providers. injectMembers sets mEventBus and
 * then mDispatcher, calling get() on each provider once per injection. The static helpers each set
 * one field and skip the null check.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.google.common.eventbus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispatcherModule_MembersInjector implements MembersInjector<DispatcherModule> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<DispatcherImpl> mDispatcherProvider;

  public DispatcherModule_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<DispatcherImpl> mDispatcherProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mDispatcherProvider = mDispatcherProvider;
  }

  public static MembersInjector<DispatcherModule> create(
      Provider<EventBus> mEventBusProvider, Provider<DispatcherImpl> mDispatcherProvider) {
    return new DispatcherModule_MembersInjector(mEventBusProvider, mDispatcherProvider);
  }

  @Override
  public void injectMembers(DispatcherModule instance) {
    // A null target fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mDispatcher = mDispatcherProvider.get();
  }

  /**
   * Sets only mEventBus; a null instance fails with an ordinary NullPointerException on the field
   * write.
   */
  public static void injectMEventBus(
      DispatcherModule instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMDispatcher(
      DispatcherModule instance, Provider<DispatcherImpl> mDispatcherProvider) {
    instance.mDispatcher = mDispatcherProvider.get();
  }
}
