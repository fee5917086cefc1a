/*
 * Dagger factory that obtains the search suggestions service provider from a
 * SearchSuggestionsShopKitModule instance. get calls the module's provider method on every call,
 * so any caching is left to the scope that wraps this factory. A null result fails with
 * NullPointerException.
 */
package com.amazon.mShop.iss.impl.shopkit;

import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchSuggestionsShopKitModule_ProvidesSearchSuggestionsServiceFactory implements Factory<ShopKitServiceProvider<SearchSuggestionsService>> {
  private final SearchSuggestionsShopKitModule module;

  public SearchSuggestionsShopKitModule_ProvidesSearchSuggestionsServiceFactory(SearchSuggestionsShopKitModule module) {
    // Checked only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<SearchSuggestionsService> get() {
    return Preconditions.checkNotNull(module.providesSearchSuggestionsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<SearchSuggestionsService>> create(SearchSuggestionsShopKitModule module) {
    return new SearchSuggestionsShopKitModule_ProvidesSearchSuggestionsServiceFactory(module);
  }
}
