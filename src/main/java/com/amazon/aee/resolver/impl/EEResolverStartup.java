/*
 * Hooks the resolver's listeners into app startup. Fields are filled either by a Dagger component
 * built in the no-argument constructor or passed straight into the second constructor. Once the
 * app is ready for user interaction, the address-change receiver and the marketplace switch
 * listener are registered with their handlers and the stored config domain key is migrated.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.aee.resolver.EventHandler;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import javax.inject.Inject;
import javax.inject.Named;

public class EEResolverStartup extends AppStartupListener {
    @Inject
    @Named("AddressChangeHandler")
    EventHandler<BroadcastReceiver> mAddressChangeHandler;


    @Inject
    @Named("MarketplaceWillChangeHandler")
    EventHandler<MarketplaceSwitchListener> mMarketplaceChangeHandler;

    @Inject
    BroadcastReceiver mBroadcastReceiver;

    @Inject
    MarketplaceSwitchListener mMarketplaceSwitchListener;

    @Inject
    Context context;

    public EEResolverStartup() {
        // Builds a new component with a fresh EEResolverModule and injects all five @Inject fields
        // before the constructor returns.
        DaggerEEResolverComponent.builder().eEResolverModule(new EEResolverModule()).build().inject(this);
    }

    /**
     * Takes every collaborator directly and builds no component.
     */
    public EEResolverStartup(Context context,
                             EventHandler<BroadcastReceiver> mAddressChangeHandler,
                             BroadcastReceiver mBroadcastReceiver,
                             EventHandler<MarketplaceSwitchListener> mMarketplaceChangeHandler,
                             MarketplaceSwitchListener mMarketplaceSwitchListener) {
        this.context = context;
        this.mAddressChangeHandler = mAddressChangeHandler;
        this.mBroadcastReceiver = mBroadcastReceiver;
        this.mMarketplaceChangeHandler = mMarketplaceChangeHandler;
        this.mMarketplaceSwitchListener = mMarketplaceSwitchListener;
    }

    @Override
    public void onReadyForUserInteraction() {
        // Reads the fields set by a constructor; a null handler here throws NullPointerException
        // before any registration happens.
        mAddressChangeHandler.registerHandler(mBroadcastReceiver);
        mMarketplaceChangeHandler.registerHandler(mMarketplaceSwitchListener);
        EEResolverPublicUtils.migrateConfigDomainKey(context);
    }
}
