/*
 * Bridges a Cordova "RequestPermissions" command to the injected MShopPermissionService and
 * reports the outcome to the calling page through its CallbackContext. The constructor fills the
 * service and metrics factory from the permission component, so both are set before execute runs.
 * requestPermissions records a page-type counter, parses the permission names, type, optional
 * request ID and two interstitial configurations into a RequestPermissionsRequest, and submits it.
 * Any missing key or unknown enum name is answered with an INVALID_ARGUMENTS error that carries
 * the stack trace. The nested callback turns a later grant or denial into a success payload with
 * resultCode 0 or 1.
 */
package com.amazon.mShop.permission.smash.ext;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.permission.MShopPermissionService;
import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mShop.permission.service.InterstitialConfiguration;
import com.amazon.mShop.permission.service.PermissionType;
import com.amazon.mShop.permission.service.RequestPermissionCallback;
import com.amazon.mShop.permission.service.RequestPermissionsRequest;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.error.MASHError;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cordova plugin to request permissions. This plugin is a wrapper for {@link MShopPermissionService}.
 */
public class MShopPermissionServicePlugin extends MASHCordovaPlugin {

    /**
     * Used when the arguments carry no "requestId", so the request is built with a null ID.
     */
    private static final String DEFAULT_REQUEST_ID = null;

    /**
     * Package-private so the members injector in this package can assign it; it stays null until
     * the constructor's inject call.
     */
    @Inject
    MShopPermissionService mPermissionService;
    @Inject
    MetricsFactory metricsFactory;

    public MShopPermissionServicePlugin() {
        super();
        // Injection happens here rather than by the Cordova host, because Cordova creates plugins
        // through this no-argument constructor.
        MShopPermissionComponentProvider.getComponent().inject(this);
    }

    @Override
    public boolean execute(final String action, final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        // Returning false for any other action lets Cordova treat it as unknown; true only means
        // the command was accepted, and the result arrives later through callbackContext.
        if ("RequestPermissions".equals(action)) {
            requestPermissions(args, callbackContext);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Requests permission to access a resource.
     *
     * @param args a JSON object containing arguments.
     * @param callbackContext the callback context for the command.
     */
    private void requestPermissions(final JSONObject args, final CallbackContext callbackContext) {
        try {
            // If no success callback specified, throw an exception
            if (!args.getBoolean("hasSuccessCallback")) {
                // Thrown inside the try so it is reported like any other bad argument; getBoolean
                // also throws when "hasSuccessCallback" is missing entirely.
                throw new JSONException("No value for required argument successCallback");
            }

            // The counter is recorded before the remaining arguments are parsed, so a call that
            // later fails validation is still counted.
            recordMetric(args);

            final JSONArray permissionsJSONArray = args.getJSONArray("permissions");
            // A set drops duplicates, so ["X","X"] becomes one entry; an empty array yields an
            // empty set that is still passed on.
            final Set<String> permissions = new HashSet<>();
            for (int i = 0; i < permissionsJSONArray.length(); i++) {
                permissions.add(permissionsJSONArray.getString(i));
            }

            // Build the parameters required for the request
            final PermissionType permissionType = PermissionType.valueOf(args.getString("permissionType"));

            final String requestId = args.has("requestId") ? args.getString("requestId") : DEFAULT_REQUEST_ID;

            final JSONObject informationInterstitialConfigurationJSON = args.getJSONObject("informationInterstitialConfiguration");
            // Template.valueOf throws IllegalArgumentException for an unknown name, which the
            // catch below turns into INVALID_ARGUMENTS.
            final InterstitialConfiguration informationInterstitialConfiguration = new InterstitialConfiguration.Builder()
                    .template(InterstitialConfiguration.Template.valueOf(informationInterstitialConfigurationJSON.getString("template")))
                    .title(informationInterstitialConfigurationJSON.getString("title"))
                    .description(informationInterstitialConfigurationJSON.getString("description"))
                    .allowButtonTitle(informationInterstitialConfigurationJSON.getString("allowButtonTitle"))
                    .build();

            final JSONObject fallbackInterstitialConfigurationJSON = args.getJSONObject("fallbackInterstitialConfiguration");
            // Unlike the information interstitial, the fallback is built without an
            // allowButtonTitle.
            final InterstitialConfiguration fallbackInterstitialConfiguration = new InterstitialConfiguration.Builder()
                    .template(InterstitialConfiguration.Template.valueOf(fallbackInterstitialConfigurationJSON.getString("template")))
                    .title(fallbackInterstitialConfigurationJSON.getString("title"))
                    .description(fallbackInterstitialConfigurationJSON.getString("description"))
                    .build();

            // The callback wraps callbackContext, so the page's callback fires only when the
            // service reports a result, not when this method returns.
            RequestPermissionsRequest requestPermissionsRequest = new RequestPermissionsRequest.Builder()
                    .requestPermissionCallback(new PluginRequestPermissionCallback(callbackContext))
                    .activity(cordova.getActivity())
                    .requestId(requestId)
                    .permissionType(permissionType)
                    .permissions(permissions)
                    .informationInterstitialConfiguration(informationInterstitialConfiguration)
                    .fallbackInterstitialConfiguration(fallbackInterstitialConfiguration)
                    .build();
            mPermissionService.requestPermissions(requestPermissionsRequest);
        } catch (final JSONException | IllegalArgumentException jsonException) {
            // Both JSON errors and enum lookup errors end here, and the full stack trace becomes
            // the error message sent to the page.
            String stackTrace = Log.getStackTraceString(jsonException);
            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, stackTrace));
        }
    }

    /*
     * Record a metrics event to keep track of the number of times a page asks
     * for permissions.
     */
    private void recordMetric(final JSONObject args) throws JSONException {
        // "uept" is optional; when it is absent an empty object is used, so both page fields fall
        // back to "nil".
        final JSONObject uept = args.optJSONObject("uept");
        final JSONObject optUept = (uept != null) ? uept : new JSONObject();

        final String pageType = optUept.optString("pageType", "nil");
        final String subPageType = optUept.optString("subPageType", "nil");
        final String metricPrefix = "smash:";
        // For example, a uept with pageType "Detail" and no subPageType gives the counter name
        // "smash:Detail:nil".
        final String metric = metricPrefix + pageType + ":" + subPageType;
        final MetricEvent metricEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "PermissionService");
        metricEvent.addCounter(metric, 1D);
        metricsFactory.record(metricEvent);
    }

    /**
     * Builds the error payload from the MASHError's JSON and adds a "message" key only when that
     * JSON exists and the message is non-empty; a failure to add it becomes an
     * IllegalStateException.
     */
    private static JSONObject generateError(final MASHError mashError, final String message) {
        final JSONObject errorJSON = mashError.toJSONObject();
        if (errorJSON != null && !Strings.isNullOrEmpty(message)) {
            try {
                errorJSON.put("message", message);
            } catch (JSONException e) {
                throw new IllegalStateException("Could not append message to error object", e);
            }
        }
        return errorJSON;
    }

    /**
     * Holds the command's CallbackContext and answers the page once, with a success payload on
     * both grant and denial.
     */
    private static class PluginRequestPermissionCallback implements RequestPermissionCallback {

        private final CallbackContext mCallbackContext;

        public PluginRequestPermissionCallback(CallbackContext callbackContext) {
            mCallbackContext = callbackContext;
        }

        @Override
        public void onPermissionsGranted() {
            try {
                JSONObject jsonObject = new JSONObject();
                // resultCode 0 signals that every requested permission was granted.
                jsonObject.put("resultCode", 0);
                mCallbackContext.success(jsonObject);
            } catch (JSONException e) {
                mCallbackContext.error(e.getMessage());
            }
        }

        @Override
        public void onPermissionsDenied(final Set<String> permissionsDenied) {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("resultCode", 1);
                // The denied names are sent as an array next to resultCode 1, so the page can tell
                // which permissions were refused.
                final JSONArray deniedPermissionsArray = new JSONArray(permissionsDenied);
                jsonObject.put("permissionsDenied", deniedPermissionsArray);
                mCallbackContext.success(jsonObject);
            } catch (JSONException e) {
                mCallbackContext.error(e.getMessage());
            }
        }

    }
}
