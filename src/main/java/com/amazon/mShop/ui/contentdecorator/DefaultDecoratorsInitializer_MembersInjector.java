/*
 * Fills the mContentDecoratorService field of a DefaultDecoratorsInitializer from a provider held
 * since construction. Each injectMembers call asks that provider for a service and assigns it, so
 * the instance gets whatever the provider returns at that moment.
 */
package com.amazon.mShop.ui.contentdecorator;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultDecoratorsInitializer_MembersInjector implements MembersInjector<DefaultDecoratorsInitializer> {
  private final Provider<ContentDecoratorService> mContentDecoratorServiceProvider;

  public DefaultDecoratorsInitializer_MembersInjector(Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {  
    assert mContentDecoratorServiceProvider != null;
    this.mContentDecoratorServiceProvider = mContentDecoratorServiceProvider;
  }

  public static MembersInjector<DefaultDecoratorsInitializer> create(Provider<ContentDecoratorService> mContentDecoratorServiceProvider) {  
    return new DefaultDecoratorsInitializer_MembersInjector(mContentDecoratorServiceProvider);
  }

  @Override
  public void injectMembers(DefaultDecoratorsInitializer instance) {  
    // A null target is rejected before the provider is asked, so no service is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContentDecoratorService = mContentDecoratorServiceProvider.get();
  }
}
