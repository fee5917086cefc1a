/*
 * Shows a marketplace switch view inside the locale_switch_fragment layout and listens for
 * marketplace switches through the Localization service for as long as the fragment exists. The
 * listener is registered in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired. On every start it tells the user when there is no network connection. When a switch
 * completes with the old and new marketplace equal, and the fragment is still attached to an
 * activity, it calls finish().
 */
package com.amazon.mShop.localeswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.localization.MarketplaceSwitchView;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Default implementation of the locale switch page. Closes itself once a
 * marketplace switch completes within the same marketplace.
 */
@Deprecated
public class LocaleSwitchFragment extends MShopBaseFragment {

    /**
     * Keeps the one listener instance handed to the Localization service, because onDestroy must
     * pass this same object back to unregister it.
     */
    private MarketplaceSwitchListener mLocalMarketplaceSwitchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLocalMarketplaceSwitchListener = new LocalMarketplaceSwitchListener();

        Localization localizationService = ShopKitProvider
                .getService(Localization.class);
        localizationService
                .registerMarketplaceSwitchListener(mLocalMarketplaceSwitchListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // inflate the locale_switch_fragment layout to the fragment.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.locale_switch_fragment, container, false);
        
        // The view is built with the host activity and added as the last child of the inflated
        // root; the root was inflated with attach set to false, since the fragment manager
        // attaches the returned view itself.
        MarketplaceSwitchView locSwitchView = new MarketplaceSwitchView(getActivity(), true);
        rootView.addView(locSwitchView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, not only on first creation, so coming back to this page while
        // offline shows the message again.
        if (!NetInfo.hasNetworkConnection()) {
            UIUtils.info(
                getActivity(), 
                    ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/error_network_no_connection_message"));
        }
    }
    
    @Override
    public void onDestroy() {
        ShopKitProvider.getService(Localization.class)
                .unregisterMarketplaceSwitchListener(
                        mLocalMarketplaceSwitchListener);
        super.onDestroy();
    }

    public static LocaleSwitchFragment newInstance() {
            return new LocaleSwitchFragment();
    }

    /**
     * Inner class, so its callbacks can reach the fragment's getActivity() and finish().
     */
    private class LocalMarketplaceSwitchListener
            extends MarketplaceSwitchListener {

        /**
         * Nothing has to happen before a switch; only the completed switch is acted on.
         */
        @Override
        public void onMarketplaceSwitching(final Marketplace currentMarketplace,
                final Locale currentApplicationLocale,
                final Marketplace newMarketplace,
                final Locale newApplicationLocale,
                @Nullable final Intent postSwitchIntent) {
            // No-op
        }

        @Override
        public void onMarketplaceSwitched(final Marketplace oldMarketplace,
                final Locale oldApplicationLocale,
                final Marketplace newMarketplace,
                final Locale newApplicationLocale,
                @Nullable final Intent postSwitchIntent) {

            // A switch to a different marketplace does not finish here. The null check skips late
            // callbacks that arrive after the fragment has lost its activity.
            if (oldMarketplace.equals(newMarketplace) && getActivity() != null) {
            	finish();
            } 
        }
    }

}
