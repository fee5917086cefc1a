/*
 * Handles the MASH actions "present" and "dismiss" by forwarding them to the shared bottom sheet
 * controller and reporting the outcome to the web caller. execute logs each request to both metric
 * paths, then runs the matching helper. It turns the IllegalStateException or
 * IllegalArgumentException a helper throws into an error callback carrying the exception message
 * and a false return. Success is sent only after a helper completes; any other action returns
 * false without touching the callback.
 */
package com.amazon.mShop.appCX.mash.ext;

import android.util.Log;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetController;
import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetUtil;
import com.amazon.mShop.appCX.bottomsheet.config.AppCXBottomSheetConfig;
import com.amazon.mShop.appCX.minerva.AppCXBottomSheetMetrics;
import com.amazon.mShop.ninjaMetrics.Metrics;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetPlugin extends MASHCordovaPlugin {

    private static final String TAG = "BottomSheetPlugin";
    /**
     * Message thrown when reading "type" raises a JSONException, for example when the key is
     * absent.
     */
    static final String NO_BOTTOM_SHEET_TYPE_PROVIDED = "No bottom sheet type provided";
    private final AppCXBottomSheetMetrics appCXBottomSheetMetrics = new AppCXBottomSheetMetrics();

    /**
     * Package-private and non-final so a subclass can supply the controller; both helpers treat a
     * null result as an invalid state.
     */
    AppCXBottomSheetController getBottomSheetController() {
        return AppCXBottomSheetController.getInstance();
    }

    @Override
    public boolean execute( final String action, final JSONObject data, final
    CallbackContext callbackContext) {
        // Read through the getter rather than the field, so an override of
        // getAppCXBottomSheetMetrics supplies every metric logged below.
        final Metrics bottomSheetMetrics = getAppCXBottomSheetMetrics();
        if ("present".equals(action)) {
            Log.d(TAG, "present called with args: " + data.toString());
            com.amazon.mShop.appCX.Metrics.log("AppCX", "%s.INFO:open:MASH:%s",
                    com.amazon.mShop.appCX.Metrics.Component.AppCXBottomSheet, TAG);
            bottomSheetMetrics.log(AppCXBottomSheetMetrics.MASH_OPEN_REQUEST);
            try {
                executePresentBottomSheet(data);
            } catch (final IllegalStateException e) {
                com.amazon.mShop.appCX.Metrics.log("AppCX", "%s.WARN:%s:MASH:%s:invalid_bottom_sheet_state",
                        com.amazon.mShop.appCX.Metrics.Component.AppCXBottomSheet, action, TAG);
                bottomSheetMetrics.log(AppCXBottomSheetMetrics.MASH_INVALID_BOTTOMSHEET_STATE, action);
                // The caller sees the helper's message, e.g. "Invalid bottom sheet type" when
                // "type" names no enum constant.
                callbackContext.error(e.getMessage());
                return false;
            } catch (final IllegalArgumentException e) {
                com.amazon.mShop.appCX.Metrics.log("AppCX", "%s.WARN:MASH:%s:invalid_arguments",
                        com.amazon.mShop.appCX.Metrics.Component.AppCXBottomSheet, TAG);
                bottomSheetMetrics.log(AppCXBottomSheetMetrics.MASH_INVALID_ARGUMENTS);
                callbackContext.error(e.getMessage());
                return false;
            }
        } else if ("dismiss".equals(action)) {
            Log.d(TAG, "dismiss called");
            com.amazon.mShop.appCX.Metrics.log("AppCX", "%s.INFO:close:MASH:%s",
                    com.amazon.mShop.appCX.Metrics.Component.AppCXBottomSheet, TAG);
            bottomSheetMetrics.log(AppCXBottomSheetMetrics.MASH_CLOSE_REQUEST);
            try {
                // Dismiss ignores the arguments object entirely.
                executeDismissBottomSheet();
            } catch (final IllegalStateException e) {
                com.amazon.mShop.appCX.Metrics.log("AppCX", "%s.WARN:%s:MASH:%s:invalid_bottom_sheet_state",
                        com.amazon.mShop.appCX.Metrics.Component.AppCXBottomSheet, action, TAG);
                bottomSheetMetrics.log(AppCXBottomSheetMetrics.MASH_INVALID_BOTTOMSHEET_STATE, action);
                callbackContext.error(e.getMessage());
                return false;
            }
        } else {
            // Any action other than present or dismiss is reported as invalid by returning false.
            return false;
        }
        // Reached only when the chosen helper returned without throwing.
        callbackContext.success();
        return true;
    }

    private void executePresentBottomSheet(final JSONObject arguments) throws
            IllegalArgumentException, IllegalStateException {
        final AppCXBottomSheetController bottomSheetController = getBottomSheetController();
        if (bottomSheetController == null) {
            throw new IllegalStateException("No bottom sheet controller");
        }
        final String bottomSheetTypeArgument;
        try {
            // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of
            // the device locale, so the enum name in any letter case is accepted.
            bottomSheetTypeArgument = arguments.getString("type")
                    .toUpperCase(Locale.ROOT);
        } catch (final JSONException e) {
            throw new IllegalArgumentException(NO_BOTTOM_SHEET_TYPE_PROVIDED, e);
        }
        final AppCXBottomSheetConfig.Type type;
        try {
            // valueOf throws IllegalArgumentException for an unknown name; it is rewrapped with a
            // clearer message while keeping the cause.
            type = AppCXBottomSheetConfig.Type.valueOf(bottomSheetTypeArgument);
        } catch (final IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid bottom sheet type", e);
        }
        // The same arguments object feeds both the config parser and the fragment generator passed
        // to build.
        bottomSheetController.presentBottomSheet(
                AppCXBottomSheetUtil.parseArgsToConfig(type, arguments)
                        .build(AppCXBottomSheetUtil.getFragmentGenerator(arguments)));
    }

    private void executeDismissBottomSheet() throws IllegalStateException {
        final AppCXBottomSheetController bottomSheetController = getBottomSheetController();
        if (bottomSheetController == null) {
            throw new IllegalStateException("No bottom sheet controller");
        }
        bottomSheetController.dismissBottomSheet();
    }

    /**
     * Returns the single metrics instance created with the plugin; package-private so it can be
     * overridden.
     */
    AppCXBottomSheetMetrics getAppCXBottomSheetMetrics() {
        return appCXBottomSheetMetrics;
    }
}
