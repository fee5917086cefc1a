/*
 * Creates a new DeveloperHooks on each get(), passing it the delegate the provider gives at that
 * call. Nothing is cached, so two calls yield two separate hooks objects.
 */
package com.amazon.mobile.ssnap.clientstore.developerhooks;

import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new DeveloperHooks on every get(), from the delegate the provider gives at that moment.
 */
public final class DeveloperHooks_Factory implements Factory<DeveloperHooks> {
  private final Provider<DeveloperHooksDelegate> developerHooksDelegateProvider;

  public DeveloperHooks_Factory(Provider<DeveloperHooksDelegate> developerHooksDelegateProvider) {
    this.developerHooksDelegateProvider = developerHooksDelegateProvider;
  }

  @Override
  public DeveloperHooks get() {
    // The delegate is passed on without a null check.
    return new DeveloperHooks(developerHooksDelegateProvider.get());
  }

  public static Factory<DeveloperHooks> create(Provider<DeveloperHooksDelegate> developerHooksDelegateProvider) {
    return new DeveloperHooks_Factory(developerHooksDelegateProvider);
  }
}
