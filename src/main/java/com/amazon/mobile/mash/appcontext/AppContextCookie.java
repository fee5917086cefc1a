/*
 * Builds the app context cookie's value. It gathers the AppContext getters into one JSON object,
 * with app fields at the top level, device fields under "di" and display fields under "dm". The
 * object's text is then URL-encoded. Build constants and the AppContext given at construction are
 * its only sources, and subclasses can extend getAppContextInfo.
 */
package com.amazon.mobile.mash.appcontext;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app context cookie: what the app tells its web pages about itself and the device, as JSON.
 */
public class AppContextCookie {
    private static final String TAG = AppContextCookie.class.getSimpleName();

    protected final AppContext mAppContext;

    public AppContextCookie(AppContext appContext) {
        mAppContext = appContext;
    }

    /**
     * @return the app ("an", "av", "os", "ov", "dt", "ast", "cp"), device ("di") and display
     *         ("dm") information
     */
    protected JSONObject getAppContextInfo(Context context) {
        // Fields put before a JSONException stay in the object. The exception is logged and the
        // partial object is returned, so any later fields are missing from the cookie.
        final JSONObject info = new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key, so a getter that returns
            // null leaves its key out. For example, "ca" is absent without a telephony service.
            info.put("an", mAppContext.getAppName());
            info.put("av", mAppContext.getAppVersion());
            info.put("xv", mAppContext.getAppRevisionNumber(context));
            info.put("os", mAppContext.getOSName());
            info.put("ov", Build.VERSION.RELEASE);
            info.put("dt", mAppContext.getDeviceDmsDeviceType());
            // The startup type goes out as its int, so COLD_START becomes 1.
            info.put("ast", mAppContext.getAppStartupType().getIntValue());
            info.put("cp", mAppContext.getCapability());

            final JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("mf", Build.MANUFACTURER);
            deviceInfo.put("pr", Build.PRODUCT);
            deviceInfo.put("md", Build.MODEL);
            deviceInfo.put("ca", mAppContext.getDeviceCarrier(context));
            deviceInfo.put("ct", mAppContext.getDeviceConnectionType(context));
            deviceInfo.put("mct", mAppContext.getDeviceMobileConnectionType(context));
            info.put("di", deviceInfo);

            final JSONObject displayMetrics = new JSONObject();
            displayMetrics.put("w", mAppContext.getDeviceDisplayWidth(context));
            displayMetrics.put("h", mAppContext.getDeviceDisplayHeight(context));
            // JSONObject rejects NaN and infinite numbers with a JSONException. A non-finite
            // density would therefore skip the remaining display fields and leave "dm" out
            // entirely, since it is added only after them.
            displayMetrics.put("ld", mAppContext.getDeviceLogicalDensity(context));
            displayMetrics.put("dx", mAppContext.getDevicePhysicalDensityX(context));
            displayMetrics.put("dy", mAppContext.getDevicePhysicalDensityY(context));
            displayMetrics.put("pt", mAppContext.getDeviceDisplayPaddingTop());
            displayMetrics.put("pb", mAppContext.getDeviceDisplayPaddingBottom());
            info.put("dm", displayMetrics);
        } catch (JSONException e) {
            Log.e(TAG, "getAppContextInfo error", e);
        }
        return info;
    }

    /**
     * @return the cookie's value: the context information, URL-encoded
     */
    public String getCookieValue(Context context) {
        try {
            // URLEncoder encodes braces, quotes and colons and turns spaces into "+". For example,
            // {"an":"x"} becomes %7B%22an%22%3A%22x%22%7D.
            return URLEncoder.encode(getAppContextInfo(context).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected;
            // it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
