package com.amazon.mShop.util;

import android.util.Log;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;

/**
 * Determines if the credit card scanning feature is available.
 *
 */
public final class CreditCardScannerUtil
{
    private static Boolean sIsFeatureAvailableInBuild;

    /**
     * Only the class lookup is cached. The resource flag is still read on every call. Passing
     * false to forName checks that the class exists without running its static initializers.
     */
    private static boolean isFeatureAvailableInBuild()
    {
        if (null == sIsFeatureAvailableInBuild)
        {
            try
            {
                Class.forName("com.amazon.vsearch.VSearchEntryActivity", false, CreditCardScannerUtil.class
                        .getClassLoader());
                sIsFeatureAvailableInBuild = Boolean.TRUE;
            }
            catch (ClassNotFoundException e)
            {
                if (DebugSettings.DEBUG_ENABLED)
                {
                    Log.i("CreditCardScannerUtil", "Credit card scanner is not available in this build", e);
                }
                sIsFeatureAvailableInBuild = Boolean.FALSE;
            }
        }

        return !Boolean.FALSE.equals(sIsFeatureAvailableInBuild)
                && ResourcesUtils.getBoolean(R.bool.config_amazon_visual_search_enabled);
    }

    /**
     * Indicates whether credit card scanning in the mShop (with any dropins) is currently available. This is
     * determined based on the feature enabled configuration and the device capabilities.
     *
     * @return boolean value indicates if credit card scanning feature is available for the customer to use.
     */
    public static boolean isAvailable()
    {
        // Short-circuits, so the device checks run only when the build includes the feature.
        return isFeatureAvailableInBuild() && ScanItUtils.hasMinimumArchitectureForScanning()
                && ScanItUtils.isPhoneDevice();
    }
}
