/*
 * Fills the injected EventBus field of a DispatcherImpl from a dagger Provider, either through the
 * MembersInjector interface or through the static helper. Each call asks the provider for a value
 * again.
 */
package com.amazon.mobile.ssnap.api;

import com.google.common.eventbus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispatcherImpl_MembersInjector implements MembersInjector<DispatcherImpl> {
  private final Provider<EventBus> mEventBusProvider;

  public DispatcherImpl_MembersInjector(Provider<EventBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<DispatcherImpl> create(Provider<EventBus> mEventBusProvider) {
    return new DispatcherImpl_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(DispatcherImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Static form with no null check: a null instance throws NullPointerException only at the field
   * write, after the provider has already been called.
   */
  public static void injectMEventBus(
      DispatcherImpl instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
