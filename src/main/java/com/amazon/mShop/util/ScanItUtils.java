package com.amazon.mShop.util;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Locale;

public class ScanItUtils {
    /**
     * Device types
     */
    public enum DEVICE_TYPE {
        PHONE, TABLET, UNKNOWN
    };

    /**
     * null means not yet checked. After the first call the value stays fixed for the process.
     */
    private static Boolean sIsFeatureAvailableInBuild = null ;
    private static Boolean sIsBarcodeSearchFeatureAvailableInBuild = null ;

    /**
     * Check if ScanIt is available
     *
     * @return true if scanning is available (and device is phone), false otherwise
     */
    public static boolean isAvailable() {
        // Short-circuit order: the build class check runs only on phones with a supported
        // architecture.
        return isPhoneDevice() && hasMinimumArchitectureForScanning() && isFeatureAvailableInBuild();
    }

    /**
     * Check if 'Scan It' feature is available in build
     *
     * @return true if +ScanIt+ service is available in build
     */
    static private boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {

            // See if the scanit classes are available
            try {
                // initialize=false checks that the class exists without running its static
                // initializers.
                Class.forName("com.amazon.vsearch.VSearchEntryActivity",
                        false, ScanItUtils.class.getClassLoader());
                sIsFeatureAvailableInBuild = true;
            } catch (ClassNotFoundException e) {
                // Scanit is not available in this version of the app
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.i("ScanItUtils", "Scan It (Flow) is not available in this build", e);
                }
                sIsFeatureAvailableInBuild = false;
            }
        }
        // The class check is cached, but the config flag is read on every call. The method returns
        // true only when both hold.
        final boolean result = !(sIsFeatureAvailableInBuild && ResourcesUtils.getBoolean(R.bool.config_amazon_visual_search_enabled));
        return !result;
    }

    /**
     * Return if Barcode scanner functionality is available in the build/mshop.
     * Barcode scanner is not available for the India marketplace.
     *
     * @return true if Barcode feature is available in build, otherwise false.
     */
    public static boolean isBarcodeSearchAvailable() {
        // Here the build check runs first, so the marketplace is read and cached even on tablets
        // or unsupported architectures.
        return isBarcodeSearchFeatureAvailableInBuild() && hasMinimumArchitectureForScanning() && isPhoneDevice();
    }

    /**
     * Check if barcode feature is available in build
     *
     * @return true if the barcode scanning classes are available in build and the marketplace is not India
     */
    private static boolean isBarcodeSearchFeatureAvailableInBuild() {
        if (sIsBarcodeSearchFeatureAvailableInBuild == null) {
            // See if the barcode scanning classes are available
            try {
                Class.forName("com.amazon.mShop.barcodeSearch.BarcodeScanActivity",
                        false, ScanItUtils.class.getClassLoader());
                // disabled for the India marketplace
                String currentMid = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
                if (!"A21TJRUUN4KGV".equals(currentMid)) {
                    sIsBarcodeSearchFeatureAvailableInBuild = true;
                }
                else {
                    sIsBarcodeSearchFeatureAvailableInBuild = false;
                }
            } catch (ClassNotFoundException e) {
                // Barcode scanner  is not available in this version of the app
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.i("ScanItUtils", "Scan It (Flow) is not available in this build", e);
                }
                sIsBarcodeSearchFeatureAvailableInBuild = false;
            }
        }
        return sIsBarcodeSearchFeatureAvailableInBuild;
    }

    /**
     * Check if device architecture is proper to run Scanning
     *
     * Currently this includes True for ARM, false for armv5,armv6,x86,i686,mips (which
     * are not supported).
     *
     * @return True if device architecture can run scanner.
     */
    public static boolean hasMinimumArchitectureForScanning() {
        boolean result = true;
        try {
            // A null os.arch throws NullPointerException, which the catch turns into false.
            String sArch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
            // The check matches substrings, so "x86_64" is rejected along with "x86", while
            // "aarch64" and "armv7l" pass.
            if (sArch.contains("armv5") || sArch.contains("armv6") || sArch.contains("x86") || sArch.contains("i686")
                    || sArch.contains("mips")) {
                result = false;
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Is this device a phone?
     *
     * @return True if the device is a phone
     */
    public static boolean isPhoneDevice() {
        return getDeviceType() == DEVICE_TYPE.PHONE;
    }

    /**
     * Get device type : Phone, Tablet or Unknown.
     *
     * Uses Configuration.screenLayout and Configuration.smallestScreenWidthDp
     */
    public static DEVICE_TYPE getDeviceType() {
        // screenLayout : normal, small, large or xlarge
        // smallestScreenWidthDp : 320, 600, 720, etc...
        Configuration config = AndroidPlatform.getInstance().getApplicationContext().getResources().getConfiguration();
        // A value of 0 means the size class is undefined. A smallestScreenWidthDp of 0 is likewise
        // undefined.
        int largeScreen = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        DEVICE_TYPE device = DEVICE_TYPE.PHONE;
        // Unknown is checked first, so undefined values are never classed as phone or tablet.
        if (largeScreen == 0 || config.smallestScreenWidthDp == 0) {
            device = DEVICE_TYPE.UNKNOWN;
        }
        else if (largeScreen >= Configuration.SCREENLAYOUT_SIZE_LARGE
                && (config.smallestScreenWidthDp >= 600)) {
            device = DEVICE_TYPE.TABLET;
        }

        return device;
    }

    /**
     * @return whether the view is a barcode search results view (the view of the barcode scanning
     *         classes, which search screens push by name)
     */
    public static boolean isBarcodeSearchResultsView(final View view) {
        return view != null && "com.amazon.mShop.barcodeSearch.BarcodeScanActivity".equals(view.getClass().getName());
    }
}
