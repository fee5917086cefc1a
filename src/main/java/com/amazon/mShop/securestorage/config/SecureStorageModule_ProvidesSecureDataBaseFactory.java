/*
 * Turns providesSecureDataBase into a Provider that resolves the Context on each get() and passes
 * it to the module. The module delegates to the database's getInstance, so the database is
 * obtained there and not built directly in this class.
 */
package com.amazon.mShop.securestorage.config;

import android.content.Context;

import com.amazon.mShop.securestorage.storage.sqlite.SecureDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureStorageModule_ProvidesSecureDataBaseFactory
    implements Factory<SecureDataBase> {
  private final SecureStorageModule module;

  private final Provider<Context> contextProvider;

  public SecureStorageModule_ProvidesSecureDataBaseFactory(
      SecureStorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecureDataBase get() {
    // The context is resolved first, so a database request also creates the context if it does not
    // exist yet. A null database fails here with this message.
    return Preconditions.checkNotNull(
        module.providesSecureDataBase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecureDataBase> create(
      SecureStorageModule module, Provider<Context> contextProvider) {
    return new SecureStorageModule_ProvidesSecureDataBaseFactory(module, contextProvider);
  }
}
