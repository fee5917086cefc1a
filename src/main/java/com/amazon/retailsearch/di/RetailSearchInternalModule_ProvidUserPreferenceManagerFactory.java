/*
 * Lets Dagger obtain a UserPreferenceManager by delegating to the module's
 * providUserPreferenceManager method, passing it a Context read from contextProvider. Both
 * collaborators are fixed at construction by the constructor or create; each get() calls the
 * module again, so the factory holds no instance of its own.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvidUserPreferenceManagerFactory implements Factory<UserPreferenceManager> {
  private final RetailSearchInternalModule module;

  private final Provider<Context> contextProvider;

  public RetailSearchInternalModule_ProvidUserPreferenceManagerFactory(RetailSearchInternalModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreferenceManager get() {
    // The Context is fetched on every call, and a null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.providUserPreferenceManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserPreferenceManager> create(RetailSearchInternalModule module,
      Provider<Context> contextProvider) {
    return new RetailSearchInternalModule_ProvidUserPreferenceManagerFactory(module, contextProvider);
  }
}
