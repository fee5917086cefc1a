/*
 * Supplies fragments for navigation that starts from a modal web fragment. newInstance builds an
 * MShopModalWebFragment from the stored navigation parameters, and getParameters gives the same
 * modal style and hidden bottom nav keys the fragment sets in its constructor.
 */
package com.amazon.mShop.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationRequest;

public class MShopModalWebFragmentGenerator extends MShopWebFragmentGenerator {

    public MShopModalWebFragmentGenerator(final NavigationParameters navigationParameters) {
        super(navigationParameters);
    }

    public MShopModalWebFragmentGenerator(final NavigationRequest navigationRequest) {
        super(navigationRequest);
    }

    @Override
    public Fragment newInstance() {
        return MShopModalWebFragment.newInstance(getNavigationParameters());
    }

    @Override
    public Bundle getParameters() {
        // A new bundle on each call, so callers may change it without touching other results.
        final Bundle uiParams = new Bundle();
        uiParams.putSerializable("ui.content.style", UiContentStyle.MODAL);
        uiParams.putBoolean("ui.bottomnav.hidden", true);
        return uiParams;
    }

}
