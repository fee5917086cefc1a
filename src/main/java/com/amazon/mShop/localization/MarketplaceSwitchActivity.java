/*
 * Hosts the marketplace chooser screen and follows marketplace switches through the Localization
 * service. onCreate looks up the service and registers one listener, and onDestroy unregisters
 * that same instance, so they share the listener field. The listener ignores the start of a switch
 * and closes the screen when a finished switch left the marketplace unchanged. onStart builds the
 * chooser view only once and warns, without blocking, when there is no network.
 */
package com.amazon.mShop.localization;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.util.UIUtils;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class MarketplaceSwitchActivity extends AmazonActivity{

    @Inject
    Localization mLocalization;
    /**
     * Kept so that onDestroy unregisters the exact instance that onCreate registered.
     */
    private MarketplaceSwitchListener mLocalMarketplaceSwitchListener;

    /**
     * Not static, so finish() here closes the enclosing activity.
     */
    private class LocalMarketplaceSwitchListener extends MarketplaceSwitchListener {

        /**
         * Left empty: nothing is done while a switch is still in progress.
         */
        @Override
        public void onMarketplaceSwitching(Marketplace previousMarketplace, Locale previousLocale,
                                           Marketplace currentMarketplace, Locale currentLocale,
                                           @Nullable Intent intent) {

        }

        @Override
        public void onMarketplaceSwitched(Marketplace previousMarketplace, Locale previousLocale,
                                          Marketplace currentMarketplace, Locale currentLocale,
                                          @Nullable Intent intent) {

            // Close the chooser when the switch ended on the same marketplace
            if (previousMarketplace.equals(currentMarketplace)) {
                finish();
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup must come first, because mLocalization stays null until this call and is used
        // on the next lines.
        mLocalization = PhoneLibShopKitModule.getComponent().getLocalization();
        mLocalMarketplaceSwitchListener = new LocalMarketplaceSwitchListener();
        mLocalization.registerMarketplaceSwitchListener(mLocalMarketplaceSwitchListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after each onStop, so this check keeps the existing view instead of
        // building a second one.
        if (getCurrentView() == null) {
            setRootView(new MarketplaceSwitchView(this, true));
        }

        if (!NetInfo.hasNetworkConnection()) {
            UIUtils.info(this, R.string.error_network_no_connection_message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the service set in onCreate, so it depends on onCreate having finished.
        mLocalization.unregisterMarketplaceSwitchListener(mLocalMarketplaceSwitchListener);
    }
}
