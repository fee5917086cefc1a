/*
 * Dagger members injector that fills BottomTabCart's injected cart controller field from a
 * provider.
 */
package com.amazon.mShop.bottomTabs;

import com.amazon.mShop.cart.MShopCartController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomTabCart_MembersInjector implements MembersInjector<BottomTabCart> {
    private final Provider<MShopCartController> mShopCartControllerProvider;

    public BottomTabCart_MembersInjector(final Provider<MShopCartController> mShopCartControllerProvider) {
        this.mShopCartControllerProvider = mShopCartControllerProvider;
    }

    public static MembersInjector<BottomTabCart> create(final Provider<MShopCartController> mShopCartControllerProvider) {
        return new BottomTabCart_MembersInjector(mShopCartControllerProvider);
    }

    @Override
    public void injectMembers(final BottomTabCart instance) {
        // A null target is rejected before any provider call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on each injectMembers call, and its result is stored directly into
        // the package-visible field.
        instance.mShopCartController = mShopCartControllerProvider.get();
    }
}
