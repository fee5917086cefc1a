/*
 * Lets Dagger obtain a UserInteractionListener by calling the module's provideActionListener on
 * each get(); the module is fixed at construction and no instance is kept here.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchInternalModule_ProvideActionListenerFactory implements Factory<UserInteractionListener> {
  private final RetailSearchInternalModule module;

  public RetailSearchInternalModule_ProvideActionListenerFactory(RetailSearchInternalModule module) {
    this.module = module;
  }

  @Override
  public UserInteractionListener get() {
    // Throws NullPointerException if the module returns null, since the provider method is not
    // @Nullable.
    return Preconditions.checkNotNull(module.provideActionListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInteractionListener> create(RetailSearchInternalModule module) {
    return new RetailSearchInternalModule_ProvideActionListenerFactory(module);
  }
}
