/*
 * Supplies the Logger from SearchEntryModule.provideLogger on each get. It throws a
 * NullPointerException if the module returns null. The component wraps it in DoubleCheck, so the
 * call happens once per component.
 */
package com.amazon.mShop.searchentry.impl.dagger;

import com.amazon.mShop.searchentry.impl.log.api.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchEntryModule_ProvideLoggerFactory implements Factory<Logger> {
  private final SearchEntryModule module;

  public SearchEntryModule_ProvideLoggerFactory(SearchEntryModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Logger> create(SearchEntryModule module) {
    return new SearchEntryModule_ProvideLoggerFactory(module);
  }
}
