/*
 * Builds a new MShopAppContext on every getMShopAppContext call, wrapping a CapabilityManager
 * created over the application context from ContextService. The class keeps no state; its empty
 * constructor serves injection as a singleton.
 */
package com.amazon.mShop;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mash.context.MShopAppContext;
import com.amazon.mobile.mash.appcontext.CapabilityManager;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MShopAppContextProvider {

    @Inject
    public MShopAppContextProvider() {
    }

    @Nonnull
    public MShopAppContext getMShopAppContext() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        final Context applicationContext = context.getApplicationContext();
        return new MShopAppContext(new CapabilityManager(applicationContext));
    }
}
