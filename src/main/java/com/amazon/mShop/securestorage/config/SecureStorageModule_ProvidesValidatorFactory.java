/*
 * Supplies Validator instances through Dagger by calling SecureStorageModule.providesValidator on
 * every get, and fails with a NullPointerException if the module returns null.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.impl.Validator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureStorageModule_ProvidesValidatorFactory implements Factory<Validator> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesValidatorFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public Validator get() {
    return Preconditions.checkNotNull(module.providesValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the module whose providesValidator
   * backs each get.
   */
  public static Factory<Validator> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesValidatorFactory(module);
  }
}
