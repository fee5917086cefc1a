/*
 * Builds the app-context JSON once per process and keeps it in static fields shared by every
 * instance, then refreshes selected values on later calls. getAppContextInfo fills the cache from
 * the superclass on first use and keeps references to its "di" and "dm" sub-objects. The two
 * update helpers write into those sub-objects, so their changes show up inside the cached object.
 * reset() clears all three statics, so the next call rebuilds from the superclass.
 */
package com.amazon.mShop.mash.context;

import android.content.Context;
import android.util.Log;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.appcontext.AppContext;
import com.amazon.mobile.mash.appcontext.AppContextCookie;
import com.amazon.mobile.mash.util.MASHDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class MShopAppContextCookie extends AppContextCookie {
    private static final String TAG = MShopAppContextCookie.class.getSimpleName();

    private static JSONObject sAppContextInfo;
    private static JSONObject sDeviceInfo;
    private static JSONObject sDeviceDisplayMetrics;

    public MShopAppContextCookie(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected JSONObject getAppContextInfo(Context context) {
        try {
            // The first call returns the freshly built object at once and skips the startup-type,
            // capability, metrics and debug updates below; those run only on later calls.
            if (sAppContextInfo == null) {
                // force access to the super class method
                sAppContextInfo = superGetAppContextInfo(context);

                sDeviceInfo = sAppContextInfo.getJSONObject("di");
                sDeviceDisplayMetrics = sAppContextInfo.getJSONObject("dm");
                return sAppContextInfo;
            } else if (MASHWebView.hasPreviouslyLoadedUrl()) {
                // Once any URL has been loaded, the startup type is reported as warm, whatever the
                // app context itself says.
                sAppContextInfo.put("ast", AppContext.ApplicationStartupType.WARM_START.getIntValue());
            } else {
                sAppContextInfo.put("ast", mAppContext.getAppStartupType().getIntValue());
            }

            sAppContextInfo.put("cp", mAppContext.getCapability());

            /* Certain values in the AppContext can CHANGE */
            updateDeviceDisplayMetrics(context);
            updateDeviceInfo(context);

            if (MASHDebug.isEnabled()) {
                JSONObject debugInfo = new JSONObject();
                // Each call puts a new debug object in place of any earlier one, so the weinre
                // host and port appear only while the server status is true.
                sAppContextInfo.put("dbg", debugInfo);

                if (mAppContext.getDebugWeinreServerSatus()) {
                    debugInfo.put("weinre_server_host", mAppContext.getDebugWeinreServerHost());
                    debugInfo.put("weinre_server_port", mAppContext.getDebugWeinreServerPort());
                }
            }
        } catch (JSONException e) {
            // On a JSON error the cached object is still returned, possibly with only some of the
            // updates applied.
            Log.e(TAG, "getAppContextInfo error", e);
        }

        return sAppContextInfo;
    }

    // Wrapper for the super method so that it can be overridden
    JSONObject superGetAppContextInfo(Context context) {
        return super.getAppContextInfo(context);
    }

    private void updateDeviceInfo(Context context) throws JSONException {
        sDeviceInfo.put("ca", mAppContext.getDeviceCarrier(context));
        sDeviceInfo.put("ct", mAppContext.getDeviceConnectionType(context));
        sDeviceInfo.put("mct", mAppContext.getDeviceMobileConnectionType(context));
    }

    private void updateDeviceDisplayMetrics(Context context) throws JSONException {
        sDeviceDisplayMetrics.put("w", mAppContext.getDeviceDisplayWidth(context));
        sDeviceDisplayMetrics.put("h", mAppContext.getDeviceDisplayHeight(context));
        sDeviceDisplayMetrics.put("pt", mAppContext.getDeviceDisplayPaddingTop());
        sDeviceDisplayMetrics.put("pb", mAppContext.getDeviceDisplayPaddingBottom());
    }

    public static void reset() {
        sAppContextInfo = null;
        sDeviceInfo = null;
        sDeviceDisplayMetrics = null;
    }
}
