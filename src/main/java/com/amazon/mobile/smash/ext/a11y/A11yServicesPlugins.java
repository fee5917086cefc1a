/*
 * Answers accessibility queries from script callers by building an A11yAndroidService on the
 * application context for each request. execute routes three action names to helpers, and each
 * helper replies once on the callback with a {"result": boolean} object, a JSON array of service
 * names, or an error object.
 */
package com.amazon.mobile.smash.ext.a11y;

import android.content.Context;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.a11y.A11yAndroidService;
import com.amazon.mobile.a11y.A11yService;
import com.amazon.mobile.a11y.A11yServiceName;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.error.MASHError;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A11yServicesPlugins extends MASHCordovaPlugin {
    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        Context context = AndroidPlatform.getInstance().getApplicationContext();

        // An unknown action returns false and leaves the callback untouched. The three known
        // actions return true, even when their helper reports an error through the callback.
        switch (action) {
            case "isServiceEnabled":
                String a11yName = args.getString("a11yName");
                isServiceEnabled(a11yName, context, callbackContext);
                return true;
            case "getAvailableServices":
                getAvailableServices(context, callbackContext);
                return true;
            case "getEnabledServices":
                getEnabledServices(context, callbackContext);
                return true;
            default:
                return false;
        }
    }

    /**
     * The name must match an A11yServiceName constant exactly, because valueOf is case-sensitive.
     * For example, "FOO" with no such constant makes valueOf throw IllegalArgumentException, and
     * the caller gets an error object with the NOT_SUPPORTED code.
     */
    protected void isServiceEnabled(String a11yName, Context context, CallbackContext callbackContext) throws JSONException {
        try {
            boolean isEnabled = (new A11yAndroidService(context)).isServiceEnabled(A11yServiceName.valueOf(a11yName));
            JSONObject result = new JSONObject();
            result.put("result", isEnabled);
            callbackContext.success(result);
        } catch (IllegalArgumentException e) {
            String errorMessage = a11yName + " does not exist or is not supported in this api";
            int errorCode = MASHError.NOT_SUPPORTED.getCode();
            JSONObject error = new JSONObject();
            error.put("code", errorCode);
            error.put("message", errorMessage);
            callbackContext.error(error);
        }
    }

    public void getAvailableServices(Context context, CallbackContext callbackContext) throws JSONException {
        A11yService service = new A11yAndroidService(context);
        // Relies on the returned value's toString being JSON array text, because the JSONArray
        // constructor throws JSONException out of execute otherwise.
        String availableServices = service.getAvailableServices().toString();

        callbackContext.success(new JSONArray(availableServices));
    }

    protected void getEnabledServices(Context context, CallbackContext callbackContext) {
        List<String> enabledServices = new ArrayList<>();
        A11yService service = new A11yAndroidService(context);

        // Checks each constant in declaration order, so names appear in that order. When nothing
        // is enabled, the caller gets an empty array rather than an error.
        for (A11yServiceName s : A11yServiceName.values()) {
            if (service.isServiceEnabled(s)) {
                enabledServices.add(s.name());
            }
        }

        callbackContext.success(new JSONArray(enabledServices));
    }
}
