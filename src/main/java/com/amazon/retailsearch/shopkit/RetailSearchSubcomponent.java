/*
 * Declares the Singleton-scoped subcomponent whose getShopKitBridgeModule yields the bridge
 * module, built from the services bound in RetailSearchSubcomponentShopKitDaggerModule.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.retailsearch.di.ShopKitBridgeModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(
    modules = {
            RetailSearchSubcomponentShopKitDaggerModule.class,
    })
@Singleton
public interface RetailSearchSubcomponent {
    ShopKitBridgeModule getShopKitBridgeModule();
}
