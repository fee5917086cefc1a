/*
 * Builds the web migration fragment variant that shows its content in modal style with the bottom
 * navigation hidden. Both factories pass either navigation parameters or a bundle to setArguments.
 * Navigation from this fragment goes through MShopModalWebFragmentGenerator, so new fragments keep
 * the modal style.
 */
package com.amazon.mShop.web;

import android.os.Bundle;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nullable;

public class MShopModalWebFragment extends MShopWebMigrationFragment {

    /**
     * True only when the navigation service is enabled and the web activity migration switch is
     * on; if the first is false, the second is not checked.
     */
    public static boolean isMigrationEnabled() {
        return ShopKitProvider.getService(NavigationService.class)
                        .isEnabled()
               && ActivityUtils.isMigrationEnabled(R.id.MSHOP_WEB_ACTIVITY_MIGRATION);
    }

    public static MShopModalWebFragment newInstance(final NavigationParameters navigationParams) {
        final MShopModalWebFragment fragment = new MShopModalWebFragment();
        fragment.setArguments(null, navigationParams);
        return fragment;
    }

    public static MShopModalWebFragment newInstance(final Bundle params) {
        final MShopModalWebFragment fragment = new MShopModalWebFragment();
        fragment.setArguments(params, null);
        return fragment;
    }

    /**
     * Filled once by the constructor and returned by getUiParams itself, not a new bundle per
     * call.
     */
    private Bundle uiParams = new Bundle();

    public MShopModalWebFragment() {
        uiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
        uiParams.putBoolean("ui.bottomnav.hidden", true);
    }

    @Override
    @Nullable
    public Bundle getUiParams() {
        return uiParams;
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(final NavigationParameters navigationParameters) {
        return new MShopModalWebFragmentGenerator(navigationParameters);
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(final NavigationRequest navigationRequest) {
        return new MShopModalWebFragmentGenerator(navigationRequest);
    }
}
