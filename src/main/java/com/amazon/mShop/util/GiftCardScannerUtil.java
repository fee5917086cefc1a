package com.amazon.mShop.util;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;

/**
 * Determines if the gift card scanning feature is available.
 *
 */
public final class GiftCardScannerUtil
{
    private static Boolean sIsFeatureAvailableInBuild;

    /**
     * Only the class lookup is cached. The resource flag is still read on every call. Passing
     * false to forName avoids running the class's static initializers.
     */
    private static boolean isFeatureAvailableInBuild()
    {
        if (null == sIsFeatureAvailableInBuild)
        {
            try
            {
                Class.forName("com.amazon.vsearch.VSearchEntryActivity", false, GiftCardScannerUtil.class
                        .getClassLoader());
                sIsFeatureAvailableInBuild = Boolean.TRUE;
            }
            catch (ClassNotFoundException e)
            {
                if (DebugSettings.DEBUG_ENABLED)
                {
                    Log.i("GiftCardScannerUtil", "Gift card scanner is not available in this build", e);
                }

                sIsFeatureAvailableInBuild = Boolean.FALSE;
            }
        }

        return !Boolean.FALSE.equals(sIsFeatureAvailableInBuild)
                && ResourcesUtils.getBoolean(R.bool.config_amazon_visual_search_enabled);
    }

    /**
     * Indicates whether gift card scanning in the mShop (with any dropins) is currently available. This is
     * determined based on the feature enabled configuration and the device capabilities.
     *
     * @param context A context.
     *
     * @return boolean value indicates if gift card scanning feature is available for the customer to use.
     */
    public static boolean isAvailable(Context context)
    {
        // Short-circuits in order. The camera queries run only after the build, architecture and
        // phone checks pass.
        return isFeatureAvailableInBuild() && ScanItUtils.hasMinimumArchitectureForScanning()
                && ScanItUtils.isPhoneDevice() && CameraUtils.isAutoFocusSupported(context)
                && CameraUtils.hasBackFacingCamera();
    }
}
