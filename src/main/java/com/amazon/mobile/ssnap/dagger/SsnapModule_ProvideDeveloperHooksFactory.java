/*
 * Produces DeveloperHooks by passing a DeveloperHooksDelegate, taken from its provider, to
 * SsnapModule.provideDeveloperHooks. DeveloperHooks is also the input type of the FeatureManager
 * factory.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideDeveloperHooksFactory implements Factory<DeveloperHooks> {
  private final SsnapModule module;

  /**
   * Queried once per get(), so the delegate used can differ between calls if this provider returns
   * new instances.
   */
  private final Provider<DeveloperHooksDelegate> developerHooksDelegateProvider;

  public SsnapModule_ProvideDeveloperHooksFactory(
      SsnapModule module, Provider<DeveloperHooksDelegate> developerHooksDelegateProvider) {
    this.module = module;
    this.developerHooksDelegateProvider = developerHooksDelegateProvider;
  }

  @Override
  public DeveloperHooks get() {
    // The delegate is fetched before the module method runs. If the provider throws, the module is
    // not called, and a null result becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDeveloperHooks(developerHooksDelegateProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the module and delegate provider in the same
   * order.
   */
  public static Factory<DeveloperHooks> create(
      SsnapModule module, Provider<DeveloperHooksDelegate> developerHooksDelegateProvider) {
    return new SsnapModule_ProvideDeveloperHooksFactory(
        module, developerHooksDelegateProvider);
  }
}
