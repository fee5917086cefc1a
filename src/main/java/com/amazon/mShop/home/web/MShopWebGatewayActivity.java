package com.amazon.mShop.home.web;

import com.amazon.mShop.android.lib.R;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * The web gateway (home page) activity. Screens that come back to the gateway ask it to reload
 * its page, unless gateway reloading is turned off.
 */
public class MShopWebGatewayActivity extends MShopWebGatewayMigrationActivity {

    /**
     * @return true when the MSHOP_DISABLE_GW_RELOAD weblab turns gateway reloads off (treatment T1).
     */
    public static boolean isGatewayReloadDisabled() {
        return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_DISABLE_GW_RELOAD).getTreatment());
    }

    /**
     * Reloads the gateway page, keeping its scroll position.
     *
     * @param realClickTime when the user action that caused the reload happened
     */
    public void reloadHtmlGateway(final long realClickTime) {
        if (getFragment() instanceof GatewayMigrationFragment) {
            ((GatewayMigrationFragment) getFragment()).reloadHtmlGateway(realClickTime, false);
        }
    }
}
