/*
 * Dagger component interface with @Singleton scope, built from two modules and declaring no
 * accessor methods.
 */
package com.amazon.shopkit;

import com.amazon.shopkit.runtime.internal.ShopKitInternalDaggerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    ShopKitOptionalServicesDaggerModule.class,
    ShopKitInternalDaggerModule.class
  }
)
public interface ShopKitComponent {
}
