package com.amazon.mShop.util;

import com.amazon.mShop.appstore.AppstoreBanjoFeature;
import com.amazon.mShop.navigation.AppNavigator;

/**
 * Banjo related util code.
 */
public class BanjoUtils {
    private BanjoUtils() {
    }

    public static boolean isBanjoEnabled() {
        return AppstoreBanjoFeature.getInstance().isBanjoEnabled();
    }

    /**
     * Return the MAS gateway target depending on if banjo is enabled or not.
     * @return Navigation target
     */
    public static AppNavigator.Target getMASGatewayTarget() {
        // The feature singleton is asked on every call and nothing is cached, so the target
        // follows the current Banjo state.
        return isBanjoEnabled() ? AppNavigator.Target.mas_banjo_gateway_tab : AppNavigator.Target.mas_gateway;
    }
}
