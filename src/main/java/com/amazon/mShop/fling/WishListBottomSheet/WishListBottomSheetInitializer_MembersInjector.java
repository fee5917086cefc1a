/*
 * Fills the initializer's injected ContentDecoratorService field by calling the stored provider's
 * get on each injection.
 */
package com.amazon.mShop.fling.WishListBottomSheet;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WishListBottomSheetInitializer_MembersInjector implements MembersInjector<WishListBottomSheetInitializer> {
  private final Provider<ContentDecoratorService> mContentDecoratorServiceProvider;

  public WishListBottomSheetInitializer_MembersInjector(Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {  
    // The assert runs only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails only at the first injection.
    assert mContentDecoratorServiceProvider != null;
    this.mContentDecoratorServiceProvider = mContentDecoratorServiceProvider;
  }

  public static MembersInjector<WishListBottomSheetInitializer> create(Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {  
      return new WishListBottomSheetInitializer_MembersInjector(mContentDecoratorServiceProvider);
  }

  @Override
  public void injectMembers(WishListBottomSheetInitializer instance) {  
    // A null target is rejected with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContentDecoratorService = mContentDecoratorServiceProvider.get();
  }

  /**
   * Static form of the same assignment, with no null check on the instance.
   */
  public static void injectMContentDecoratorService(WishListBottomSheetInitializer instance, Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {  
    instance.mContentDecoratorService = mContentDecoratorServiceProvider.get();
  }
}
