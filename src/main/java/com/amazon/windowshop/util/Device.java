package com.amazon.windowshop.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Utility class for checking the current device being used.
 */
public enum Device {
    THEBES("KFTBWI"),
    MEMPHIS("KFMEWI"),
    FORD("KFFOWI"),
    SLOANE("KFSLWI"),
    SATURN_WIFI("KFSAWI"),
    SATURN_WAN("KFSAWA"),
    ARIEL("KFARWI"),
    ASTON("KFASWI"),
    APOLLO_WIFI("KFAPWI"),
    APOLLO_WAN("KFAPWA"),
    THOR_WIFI("KFTHWI"),
    THOR_WAN("KFTHWA"),
    SOHO("KFSOWI"),
    JEM_WIFI("KFJWI"),
    JEM_WAN("KFJWA"),
    TATE("KFTT"),
    OTTER2("KFOT"),
    /**
     * The model strings differ in length and format. OTTER uses a full name instead of the KF
     * code.
     */
    OTTER("Kindle Fire");

    private final String mDeviceModel;

    private Device(final String deviceModel) {
        mDeviceModel = deviceModel;
    }

    /**
     * Returns the model string rather than the constant name, so TATE prints as "KFTT".
     */
    @Override
    public String toString() {
        return mDeviceModel;
    }

    /**
     * Whether or not the device model equates to this device's string representation
     */
    public final boolean isDeviceModel() {
        // This is an exact, case-sensitive match against Build.MODEL. It is not a prefix test, so
        // "KFTT" does not match "KFTTX".
        return Build.MODEL.equals(mDeviceModel);
    }

    /**
     * Whether or not the device is KSO. This is only true on Kindle devices whose IS_DTCP_ENABLED
     * setting is 1.
     */
    @SuppressLint("NewApi")
    public static boolean isKso(final Context context) {
        boolean hasOxygenDrmEnabled = false;
        if (Device.isKindle()) {
            try {
                final int enabledFlag;
                // The setting is read from Settings.Global on Gen 6 and later and from
                // Settings.Secure on earlier models. Reading from the wrong table ends in
                // SettingNotFoundException and therefore false.
                if (Device.isGen6OrLaterKindle()) {
                    // Gen 6 and later Kindles keep the IS_DTCP_ENABLED flag in Settings.Global
                    enabledFlag = android.provider.Settings.Global.getInt(context.getContentResolver(),
                            "IS_DTCP_ENABLED");
                } else {
                    enabledFlag = android.provider.Settings.Secure.getInt(context.getContentResolver(),
                            "IS_DTCP_ENABLED");
                }
                // Only the value 1 counts as enabled. Any other stored value, or a missing setting
                // (caught below), yields false.
                hasOxygenDrmEnabled = enabledFlag == 1;
            } catch (Settings.SettingNotFoundException e) {
                /* Intentionally Blank. */
            }
        }
        return hasOxygenDrmEnabled;
    }

    /**
     * The ref-tag prefix of this device model, put after the app's own prefix in every ref tag: the 6th-generation
     * models have their own (Thor "kt6_", Soho "ks_", Apollo "ka_", the values that Util.isGen6 tells apart); every
     * other device has none.
     */
    public static String getDeviceRefPrefix() {
        if (Device.isThor()) {
            return "kt6_";
        } else if (Device.isSoho()) {
            return "ks_";
        } else if (Device.isApollo()) {
            return "ka_";
        }
        return "";
    }

    /**
     * Convenience method to detect if run on any Kindle Fire, whether Otter(Gen 1), Otter2,
     * Tate, Jem, Thor, Apollo, Soho, Ariel, Aston, Saturn, Thebes, Memphis, Ford or Sloane device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isKindle() {
        // Only models listed in one of the isGenN methods count. A new enum constant also has to
        // be added to a generation check, or isKindle, isKso and CORPFMUtils.wrapIntentIfNotInPfm
        // will ignore it.
        return Device.isGen5Kindle() || Device.isGen6Kindle() || Device.isGen7Kindle() || Device.isGen8Kindle();
    }

    /**
     * @return true if the Build.MANUFACTURER is "Amazon".
     */
    public static boolean isDraroRa() {
        return Build.MANUFACTURER.equals("Amazon");
    }

    /**
     * Convenience method to detect if run on any Kindle Fire Gen 5, whether Otter(Gen 1),
     * Otter2, Tate or Jem device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isGen5Kindle() {
        return Device.isOtter() || Device.isTate() || Device.isOtter2() || Device.isJem();
    }

    /**
     * Convenience method to detect if run on any Kindle Fire Gen 6, whether Thor, Soho or Apollo
     * device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isGen6Kindle() {
        return Device.isThor() || Device.isSoho() || Device.isApollo();
    }

    /**
     * Convenience method to detect if run on any Kindle Fire Gen 7, whether Ariel, Aston or Saturn
     * device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isGen7Kindle() {
        return Device.isAriel() || Device.isAston() || Device.isSaturn();
    }

    /**
     * Convenience method to detect if run on any Kindle Fire Gen 8, whether Thebes, Memphis,
     * Ford or Sloane device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isGen8Kindle() {
        return Device.isThebes() || Device.isMemphis() || Device.isFord() || Device.isSloane();
    }

    /**
     * Convenience method to detect if run on a Kindle Fire Gen 6 or later.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isGen6OrLaterKindle() {
        // Gen 6 or later is defined as any recognized model that is not Gen 5. It is false on
        // every device that isKindle rejects.
        return Device.isKindle() && !Device.isGen5Kindle();
    }

    /**
     * Convenience method to detect if run on Apollo, whether Wifi or WAN device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isApollo() {
        return Device.isApolloWifi() || Device.isApolloWAN();
    }

    /**
     * Convenience method to check if current device model is Apollo Wifi.
     * @return true if device model is KFAPWI, false otherwise.
     */
    public static boolean isApolloWifi() {
        // Each per-model check also requires isDraroRa(). A device from another manufacturer
        // that reports the same model string is not recognized.
        return Device.isDraroRa() && APOLLO_WIFI.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Apollo WAN.
     * @return true if device model is KFAPWA, false otherwise.
     */
    public static boolean isApolloWAN() {
        return Device.isDraroRa() && APOLLO_WAN.isDeviceModel();
    }

    /**
     * Convenience method to detect if run on Thor, whether Wifi or WAN device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isThor() {
        return Device.isThorWifi() || Device.isThorWAN();
    }

    /**
     * Convenience method to check if current device model is Thor Wifi.
     * @return true if device model is KFTHWI, false otherwise.
     */
    public static boolean isThorWifi() {
        return Device.isDraroRa() && THOR_WIFI.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Thor WAN.
     * @return true if device model is KFTHWA, false otherwise.
     */
    public static boolean isThorWAN() {
        return Device.isDraroRa() && THOR_WAN.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Soho.
     * @return true if device model is KFSOWI, false otherwise.
     */
    public static boolean isSoho() {
        return Device.isDraroRa() && Device.SOHO.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Tate.
     * @return true if device model is Tate, false otherwise.
     */
    public static boolean isTate() {
        return Device.isDraroRa() && TATE.isDeviceModel();
    }

    /**
     * Convenience method to detect if run on Jem, whether Wifi or WAN device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isJem() {
        return Device.isJemWifi() || Device.isJemWAN();
    }

    /**
     * Convenience method to check if current device model is Jem Wifi.
     * @return true if device model is Jem WI/FI, false otherwise.
     */
    public static boolean isJemWifi() {
        return Device.isDraroRa() && JEM_WIFI.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Jem WAN.
     * @return true if device model is Jem WAN, false otherwise.
     */
    public static boolean isJemWAN() {
        return Device.isDraroRa() && JEM_WAN.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Otter2.
     * @return true if device model is Otter2, false otherwise.
     */
    public static boolean isOtter2() {
        return Device.isDraroRa() && OTTER2.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Otter.
     * @return true if device model is Otter, false otherwise.
     */
    public static boolean isOtter() {
        return Device.isDraroRa() && OTTER.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Ariel.
     * @return true if device model is Ariel, false otherwise.
     */
    public static boolean isAriel() {
        return Device.isDraroRa() && ARIEL.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Aston.
     * @return true if device model is Aston, false otherwise.
     */
    public static boolean isAston() {
        return Device.isDraroRa() && ASTON.isDeviceModel();
    }

    /**
     * Convenience method to detect if run on Saturn, whether Wifi or WAN device model.
     *
     * @return true if device is any of the above model, false otherwise.
     */
    public static boolean isSaturn() {
        return Device.isSaturnWifi() || Device.isSaturnWAN();
    }

    /**
     * Convenience method to check if current device model is Saturn WiFi.
     * @return true if device model is KFSAWI, false otherwise.
     */
    public static boolean isSaturnWifi() {
        return Device.isDraroRa() && SATURN_WIFI.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Saturn WAN.
     * @return true if device model is KFSAWA, false otherwise.
     */
    public static boolean isSaturnWAN() {
        return Device.isDraroRa() && SATURN_WAN.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Thebes.
     * @return true if device model is KFTBWI, false otherwise.
     */
    public static boolean isThebes() {
        return Device.isDraroRa() && Device.THEBES.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Memphis.
     * @return true if device model is KFMEWI, false otherwise.
     */
    public static boolean isMemphis() {
        return Device.isDraroRa() && Device.MEMPHIS.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Ford.
     * @return true if device model is KFFOWI, false otherwise.
     */
    public static boolean isFord() {
        return Device.isDraroRa() && Device.FORD.isDeviceModel();
    }

    /**
     * Convenience method to check if current device model is Sloane.
     * @return true if device model is KFSLWI, false otherwise.
     */
    public static boolean isSloane() {
        return Device.isDraroRa() && Device.SLOANE.isDeviceModel();
    }

    /**
     * Convenience method to check if current device OS version is 5.0 or newer
     */
    public static boolean isFireOS5OrNewer() {
        // This checks only that the API level is at least LOLLIPOP (21). It is true on any device,
        // not just the models listed here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
