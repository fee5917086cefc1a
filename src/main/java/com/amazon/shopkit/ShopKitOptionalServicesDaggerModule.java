/*
 * Empty Dagger module that ShopKitComponent lists; it declares no bindings.
 */
package com.amazon.shopkit;

import dagger.Module;

@Module
public final class ShopKitOptionalServicesDaggerModule {

}
