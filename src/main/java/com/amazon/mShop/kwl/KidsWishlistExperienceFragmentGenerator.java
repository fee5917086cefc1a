/*
 * Builds kids experience fragments from navigation parameters and hides the top, bottom and gno
 * navigation on top of the modal generator's parameters.
 */
package com.amazon.mShop.kwl;

import android.os.Bundle;

import com.amazon.mShop.web.MShopModalWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;

public class KidsWishlistExperienceFragmentGenerator extends MShopModalWebFragmentGenerator {

    public KidsWishlistExperienceFragmentGenerator(NavigationParameters navigationParameters) {
        super(navigationParameters);
    }

    @Override
    public KidsWishlistExperienceFragment newInstance() {
        return KidsWishlistExperienceFragment.newInstance(getNavigationParameters());
    }

    @Override
    public Bundle getParameters() {
        // The parent's parameters are kept and only the three hide flags are added.
        Bundle parameters = super.getParameters();
        parameters.putBoolean("ui.topnav.hidden", true);
        parameters.putBoolean("ui.bottomnav.hidden", true);
        parameters.putBoolean("ui.gno.hidden", true);
        return parameters;
    }
}
