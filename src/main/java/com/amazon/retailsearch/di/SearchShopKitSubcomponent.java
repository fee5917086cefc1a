/*
 * Declares a subcomponent that hands out the ShopKitBridgeModule, built from the bindings in
 * RetailSearchSubcomponentShopKitDaggerModule.
 */
package com.amazon.retailsearch.di;

import com.amazon.retailsearch.shopkit.RetailSearchSubcomponentShopKitDaggerModule;

import dagger.Subcomponent;

@Subcomponent(modules = {
    RetailSearchSubcomponentShopKitDaggerModule.class,
})
public interface SearchShopKitSubcomponent {

    ShopKitBridgeModule getShopKitBridgeModule();
}
