package com.amazon.mShop.appCX.mash.ext;

import android.app.Activity;

import com.amazon.mShop.appCX.bottomsheet.NonBlockingBottomSheet;
import com.amazon.mShop.appCX.chrome.AppCXChromeExtension;
import com.amazon.mShop.appCX.minerva.NonBlockingBottomSheetMetrics;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.ninjaMetrics.Metrics;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.error.MASHError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom cordova plugin designed for methods purely
 * interacting with NonBlockingBottomSheet
 */
public class PrivacyTeamPublishPlugin extends MASHCordovaPlugin {
    public static final String SERVICE_NAME = "PrivacyTeamPublish";
    public static final String SHOULD_BOTTOM_SHEET_BE_VISIBLE = "shouldBottomSheetBeVisible";
    public static final String BOTTOM_SHEET_CONTENT_URL = "bottomSheetContentURL";
    public static final String BOTTOM_SHEET_HEIGHT = "bottomSheetHeightDp";

    private final NonBlockingBottomSheetMetrics nonBlockingBottomSheetMetrics = new NonBlockingBottomSheetMetrics();

    @Override
    public boolean execute(String action, JSONObject rawArgs, CallbackContext callbackContext) throws JSONException {
        // Any other action returns false and leaves the callback untouched.
        if ("privacyTeamPublish".equals(action)) {
            // publish reports its own outcome through the callback, so true is returned even after
            // it has sent an error.
            publish(rawArgs, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Function to trigger the render of NonBlockingBottomSheet on web appX.
     * Args:
     * - shouldBottomSheetBeVisible (boolean) - shows or closes the bottom sheet
     * - bottomSheetContentURL (String) - webpage to be displayed in the bottom sheet.
     * This is only required  when the bottom sheet needs to be shown
     * - bottomSheetHeightDp (int): Height of the bottom sheet in Dp.
     * @param rawArgs args passed via MASH.
     * @param callbackContext Callback context to signal the status after action is executed.
     */
    private void publish(JSONObject rawArgs, CallbackContext callbackContext) {
        final Metrics metrics = getNonBlockingBottomSheetMetrics();
        try {
            // Stays empty when hiding, since the URL is read only for showing.
            String bottomSheetContentURL = "";
            // validate if required arguments are passed in from the web appX.
            if (!validateArgument(rawArgs, SHOULD_BOTTOM_SHEET_BE_VISIBLE, callbackContext)) return;
            // getBoolean accepts a boolean or the strings "true"/"false". Anything else, including
            // a JSON null that passed the has() check, throws JSONException, handled below as an
            // unknown error.
            boolean shouldBottomSheetBeVisible = rawArgs.getBoolean(SHOULD_BOTTOM_SHEET_BE_VISIBLE);

            // if the bottom sheet needs to be shown on web appX, the content that needs to be rendered
            // is required to display the contents.
            if (shouldBottomSheetBeVisible) {
                if (!validateArgument(rawArgs, BOTTOM_SHEET_CONTENT_URL, callbackContext)) return;
                bottomSheetContentURL = rawArgs.getString(BOTTOM_SHEET_CONTENT_URL);
            }
            // retrieve the current activity via cordova activity.
            final Activity activity = cordova.getActivity();
            // Also false for a null activity.
            if (!(activity instanceof ChromeExtensionManagerActivity)) {
                callbackContext.error(generateError(MASHError.UNKNOWN, "Can't retrieve ChromeExtensionManager"));
                com.amazon.mShop.appCX.Metrics.log("%s.WARN:MASH:%s:invalid_activity"
                    , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                    , SERVICE_NAME
                );
                metrics.log(NonBlockingBottomSheetMetrics.MASH_INVALID_ACTIVITY);
                return;
            }
            // retrieve the NonBlockingBottomSheet chrome extension
            final NonBlockingBottomSheet nonBlockingBottomSheet = (NonBlockingBottomSheet) ((ChromeExtensionManagerActivity) activity).
                    getChromeExtensionManager().getExtension(AppCXChromeExtension.NON_BLOCKING_BOTTOM_SHEET.name());

            // Null when no extension is registered under this name.
            if (nonBlockingBottomSheet == null) {
                callbackContext.error(generateError(MASHError.UNKNOWN, "NonBlockingBottomSheet is not enabled"));
                com.amazon.mShop.appCX.Metrics.log("%s.WARN:MASH:%s:feature_not_enabled"
                        , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                        , SERVICE_NAME
                );
                metrics.log(NonBlockingBottomSheetMetrics.MASH_BOTTOMSHEET_NOT_READY);

                return;
            }
            // check whether the bottom sheet is already being shown
            boolean isBottomSheetVisible = nonBlockingBottomSheet.isVisible();

            // publish to bottom sheet service .
            if (shouldBottomSheetBeVisible) {
                com.amazon.mShop.appCX.Metrics.log("%s.INFO:open:MASH:%s"
                        , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                        , SERVICE_NAME
                );
                metrics.log(NonBlockingBottomSheetMetrics.MASH_OPEN_REQUEST);
                // If the sheet is already visible, nothing is reshown, the URL and height are
                // ignored, and success is still reported.
                if (!isBottomSheetVisible) {
                    // execute if the bottom sheet is not already being shown
                    Integer bottomSheetHeightDp = rawArgs.has(BOTTOM_SHEET_HEIGHT) ? rawArgs.getInt(BOTTOM_SHEET_HEIGHT) : null;
                    // The height is optional and passed as null when absent. A non-numeric value
                    // makes getInt above throw JSONException.
                    MShopWebFragmentGenerator fragmentGenerator = new MShopWebFragmentGenerator(NavigationParameters.get(bottomSheetContentURL));
                    com.amazon.mShop.appCX.Metrics.log("%s.INFO:open:MASH:%s:callAPI"
                            , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                            , SERVICE_NAME
                    );
                    metrics.log(NonBlockingBottomSheetMetrics.MASH_CALL_OPEN_API);
                    // A refused show sends an error and returns before the final success call.
                    if (!nonBlockingBottomSheet.showNonBlockingBottomSheet(fragmentGenerator, bottomSheetHeightDp)) {
                        callbackContext.error(generateError(MASHError.UNKNOWN, "Fail to show NonBlockingBottomSheet"));
                        com.amazon.mShop.appCX.Metrics.log("%s.WARN:MASH:%s:failed_to_open"
                                , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                                , SERVICE_NAME
                        );
                        metrics.log(NonBlockingBottomSheetMetrics.MASH_FAILED_TO_OPEN);
                        return;
                    }
                }
            } else {
                // execute if the bottom sheet needs to be dismissed.
                nonBlockingBottomSheet.closeNonBlockingBottomSheet();
                com.amazon.mShop.appCX.Metrics.log("%s.INFO:close:MASH:%s"
                        , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                        , SERVICE_NAME
                );
                metrics.log(NonBlockingBottomSheetMetrics.MASH_CLOSE_REQUEST);

                // This relies on visibility read before the close call, since reading it
                // afterwards would no longer tell whether a sheet was open. Closing an already
                // closed sheet answers with NO_RESULT instead of success.
                if (isBottomSheetVisible) {
                    // the visible bottom sheet was closed
                    callbackContext.success(new JSONObject());
                } else {
                    // no-op as bottom sheet is already closed
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
                }
                return;
            }
            callbackContext.success(new JSONObject());
        } catch (JSONException e) {
            // Every JSON parsing failure becomes MASHError.UNKNOWN carrying the exception message.
            callbackContext.error(generateError(MASHError.UNKNOWN, e.getMessage()));
            com.amazon.mShop.appCX.Metrics.log("%s.WARN:MASH:%s:unknown_error"
                    , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                    , SERVICE_NAME
            );
            metrics.log(NonBlockingBottomSheetMetrics.MASH_UNKNOWN);
        }
    }

    JSONObject generateError(final MASHError error, final String message) {
        try {
            JSONObject errObj = error.toJSONObject();
            // If the error has no JSON form, a fresh object carries only the message.
            if (errObj == null) {
                errObj = new JSONObject();
            }
            errObj.put("message", message);
            return errObj;
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no JSONException handling.
            throw new IllegalStateException("Could not append message to error object", e);
        }
    }

    private boolean validateArgument(JSONObject jsonObject, String argument, final CallbackContext callbackContext) {
        // has() tests only presence, so a key holding JSON null passes this check.
        if (!jsonObject.has(argument)) {
            final String message = "No value for required argument " + argument;

            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, message));
            com.amazon.mShop.appCX.Metrics.log("%s.WARN:MASH:%s:invalid_arguments"
                    , com.amazon.mShop.appCX.Metrics.Component.BottomSheet
                    , SERVICE_NAME
            );
            final Metrics metrics = getNonBlockingBottomSheetMetrics();
            metrics.log(NonBlockingBottomSheetMetrics.MASH_INVALID_ARGUMENTS);

            return false;
        }
        return true;
    }

    NonBlockingBottomSheetMetrics getNonBlockingBottomSheetMetrics() {
        return nonBlockingBottomSheetMetrics;
    }
}
