package com.amazon.mShop.goldbox;

import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

@Deprecated
public class WebGoldboxActivity extends MShopWebActivity {
    // Set by the members injector (WebGoldboxActivity_MembersInjector).
    Localization mLocalization;


    @Override
    protected void initLayout() {
        super.initLayout();
        // This runs after super.initLayout(). Transitions stay enabled unless the check below
        // passes.
        if (isTransitionAnimationFixesForIDPAvailable()) {
            getFragmentStack().setTransitionAnimationEnabled(false);
        }
    }

    @Override
    public String getContentType() {
        return "deals";
    }
    /*
     * True when the current marketplace matches the given obfuscated id and
     * the IDP transition fixes weblab is in treatment T1.
     */

    private boolean isTransitionAnimationFixesForIDPAvailable() {
        boolean isTransitionAnimationFixesForIDPAvailable;

        final String currentMarketplaceID = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        // Putting the literals first means a null marketplace id or treatment gives false instead
        // of throwing. The marketplace match ignores case.
        isTransitionAnimationFixesForIDPAvailable = "A21TJRUUN4KGV".equalsIgnoreCase(currentMarketplaceID) &&
                "T1".equals(Weblab.IDP_TRANSITION_FIXES.getWeblab().getTreatmentAssignment());
        return isTransitionAnimationFixesForIDPAvailable;
    }

}
