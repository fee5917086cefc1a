/*
 * Dagger members injector that sets AmazonBooksInStoreHandler's amazonBooksService field from a
 * provider kept since construction; create is a plain factory for the same object. Each
 * injectMembers call asks the provider again, so whether handlers share one service wrapper
 * depends on the provider.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mShop.amazonbooks.api.AmazonBooksService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonBooksInStoreHandler_MembersInjector implements MembersInjector<AmazonBooksInStoreHandler> {
  private final Provider<OptionalService<AmazonBooksService>> amazonBooksServiceProvider;

  public AmazonBooksInStoreHandler_MembersInjector(Provider<OptionalService<AmazonBooksService>> amazonBooksServiceProvider) {  
    // This null check runs only when Java assertions are enabled.
    assert amazonBooksServiceProvider != null;
    this.amazonBooksServiceProvider = amazonBooksServiceProvider;
  }

  public static MembersInjector<AmazonBooksInStoreHandler> create(Provider<OptionalService<AmazonBooksService>> amazonBooksServiceProvider) {  
      return new AmazonBooksInStoreHandler_MembersInjector(amazonBooksServiceProvider);
  }

  @Override
  public void injectMembers(AmazonBooksInStoreHandler instance) {  
    // A null instance fails fast with a NullPointerException before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.amazonBooksService = amazonBooksServiceProvider.get();
  }
}
