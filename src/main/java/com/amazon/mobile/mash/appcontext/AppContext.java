/*
 * Describes the app and the device to web pages. Subclasses supply the app name, version, OS name,
 * device ids and revision. The base class answers the rest from Android system services and
 * display metrics, from the capability manager passed to the constructor, and from the start type
 * recorded by the navigation timing utility. The debug inspector getters and the bottom padding
 * have fixed defaults that a subclass may override.
 */
package com.amazon.mobile.mash.appcontext;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What web pages are told about the app and the device (through the app context cookie); the app
 * supplies its own names and ids.
 */
public abstract class AppContext {

    /**
     * How the app was started, as CSM reports it.
     */
    public enum ApplicationStartupType {
        /**
         * The string value is what fromString matches against; the int value is the number
         * reported for the type.
         */
        UNKNOWN(0, "unknown"),
        COLD_START(1, "cold"),
        WARM_START(2, "warm"),
        COOL_START(3, "cool"),
        UPGRADE(4, "upgrade");

        private final int mIntValue;
        private final String mStringValue;

        ApplicationStartupType(int intValue, String stringValue) {
            mIntValue = intValue;
            mStringValue = stringValue;
        }

        public int getIntValue() {
            return mIntValue;
        }

        public String getStringValue() {
            return mStringValue;
        }

        /**
         * @return the type with the string value, or UNKNOWN
         */
        public static ApplicationStartupType fromString(String value) {
            // Matching is exact and case-sensitive, so null, "Cold" or any other unlisted text
            // finds no type and yields UNKNOWN (0).
            for (ApplicationStartupType type : values()) {
                if (type.mStringValue.equals(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * May be null; getCapability then returns an empty object.
     */
    private final CapabilityManager mCapabilityManager;

    protected AppContext(CapabilityManager capabilityManager) {
        mCapabilityManager = capabilityManager;
    }

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getOSName();

    public abstract String getDeviceDmsSerialNumber();

    public abstract String getDeviceDmsDeviceType();

    public abstract String getAppRevisionNumber(Context context);

    public ApplicationStartupType getAppStartupType() {
        return ApplicationStartupType.fromString(MASHNavigationTimeUtil.getAppStartType());
    }

    /**
     * @return the app's capabilities that pages may use
     */
    public JSONObject getCapability() throws JSONException {
        final JSONObject capability = new JSONObject();
        // Without a manager both flags are left out rather than set to false, so pages see {}.
        if (mCapabilityManager != null) {
            capability.put("showAmazonPoints", mCapabilityManager.isAvailableShowAmazonPoints());
            capability.put("showNotificationSettings",
                    mCapabilityManager.isAvailableShowNotificationSettings());
        }
        return capability;
    }

    /** Whether pages may connect to a remote web inspector; never in a release build. */
    public boolean getDebugWeinreServerSatus() {
        return false;
    }

    public String getDebugWeinreServerHost() {
        return null;
    }

    public int getDebugWeinreServerPort() {
        return 0;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null where the service is missing; both connection getters
        // then report null.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public String getDeviceCarrier(Context context) {
        final TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public String getDeviceConnectionType(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected active network reports its type name, such as "WIFI" or "MOBILE";
        // otherwise the result is null.
        return info != null && info.isConnected() ? info.getTypeName() : null;
    }

    public Integer getDeviceMobileConnectionType(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // The subtype is reported only when the active network is mobile, and unlike the
        // connection type it does not require the network to be connected. The boxed Integer lets
        // null stand for no mobile network.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : null;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Sizes and densities come from the given context's resources, so they follow that
        // context's current configuration, such as orientation.
        return context.getResources().getDisplayMetrics();
    }

    public int getDeviceDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public int getDeviceDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public float getDeviceLogicalDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public float getDevicePhysicalDensityX(Context context) {
        return getDisplayMetrics(context).xdpi;
    }

    public float getDevicePhysicalDensityY(Context context) {
        return getDisplayMetrics(context).ydpi;
    }

    /** The height that the system bars take at the top of the screen, in pixels. */
    public int getDeviceDisplayPaddingTop() {
        final android.content.res.Resources system = android.content.res.Resources.getSystem();
        final int id = system.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the padding then
        // reports 0 instead of looking up a missing resource.
        return id == 0 ? 0 : system.getDimensionPixelSize(id);
    }

    public int getDeviceDisplayPaddingBottom() {
        return 0;
    }
}
