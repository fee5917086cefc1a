/*
 * Static helpers that invoke BottomSheetPlugin.showBottomSheetForNativeCalls by reflection for the
 * LOCUX or COMPARE use case, plus parameter key names and the "1"/"0" flag strings the plugin
 * reads. Each helper loads the class by name, builds an instance, matches the method by name
 * without regard to case, converts the map to a JSONObject and invokes it.
 */
package com.amazon.mobile.smash.ext;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/*
 * Reflection proxy helper functions for showing bottom sheets
 */
public class BottomSheetPluginProxy {

    /**
     * Flags travel as strings; the plugin treats only "1" as true.
     */
    public static final String STRING_TRUE = "1";
    public static final String STRING_FALSE = "0";

    public static final String LOCATION_TYPE = "locationType";
    public static final String STORE_CONTEXT = "storeContext";
    public static final String ADDRESS_ID = "addressId";
    public static final String VALIDATION_TOKEN = "validationToken";
    public static final String REALM_DEFAULT = "REALM_DEFAULT";
    public static final String ZIP_CODE = "zipCode";
    public static final String CHECK_GPS = "triggerGpsCheck";
    public static final String PAGE_TYPE = "pageType";
    public static final String PAGE_URL = "pageURL";
    public static final String SEARCH = "Search";
    public static final String IP2LOCATION = "IP2LOCATION";
    /**
     * Read and removed by the plugin only in treatment T1.
     */
    public static final String IS_AUTO_LAUNCH_CASE = "isAutoLaunchCase";


    /**
     * Display packard bottom sheet by reflection.
     * @param activity   The activity hosting the bottom sheet
     * @param listener   The callback from Amazon Bottom Sheet
     * @param paramsMap  The parameters passed to the bottom sheet
     */
    public static void callLocUXBottomSheet(Activity activity, AmazonBottomSheetCallbackListener listener, Map<String, String> paramsMap) {
        try {
            Class<?> bottomSheetClass = Class.forName("com.amazon.mobile.smash.ext.BottomSheetPlugin");
            // A fresh plugin instance is created on each call through the no-argument constructor.
            Object bottomSheetObject = bottomSheetClass.newInstance();
            Method[] methods = bottomSheetClass.getDeclaredMethods();
            for (Method method : methods) {
                String methodName = method.getName();
                // Invokes every declared method with this name, ignoring case.
                if (methodName.equalsIgnoreCase("showBottomSheetForNativeCalls")) {
                    JSONObject paramsJson = null;
                    if (paramsMap != null) {
                        // A null map passes null, giving no parameters and no auto-launch flag.
                        paramsJson = new JSONObject(paramsMap);
                    }
                    method.invoke(bottomSheetObject, activity, listener, AmazonBottomSheetBehaviour.BottomSheetUseCase.LOCUX.name(), paramsJson);
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Display packard compare bottom sheet by reflection.
     */
    public static void callCompareBottomSheet(Activity activity, AmazonBottomSheetCallbackListener listener, Map<String, String> paramsMap) {
        try {
            Class<?> bottomSheetClass = Class.forName("com.amazon.mobile.smash.ext.BottomSheetPlugin");
            Object bottomSheetObject = bottomSheetClass.newInstance();
            Method[] methods = bottomSheetClass.getDeclaredMethods();
            for (Method method : methods) {
                String methodName = method.getName();
                if (methodName.equalsIgnoreCase("showBottomSheetForNativeCalls")) {
                    JSONObject paramsJson = null;
                    if (paramsMap != null) {
                        paramsJson = new JSONObject(paramsMap);
                    }
                    // COMPARE never tries Ssnap and always maps to the compare layout.
                    method.invoke(bottomSheetObject, activity, listener, AmazonBottomSheetBehaviour.BottomSheetUseCase.COMPARE.name(), paramsJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
