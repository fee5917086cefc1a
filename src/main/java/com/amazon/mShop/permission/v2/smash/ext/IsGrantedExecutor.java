package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mobile.mash.error.MASHError;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command executor for IsGranted. This checks if requested permissions have been granted and
 * returns true or false as the result.
 */
@Singleton
public class IsGrantedExecutor extends CordovaCommandExecutor {

    private final PermissionRequestParser permissionRequestParser;
    private final EventLogger eventLogger;
    private final PermissionService mPermissionService;

    /**
     * Takes the internal service type but stores it as PermissionService, so only isGranted is
     * reached from this executor.
     */
    @Inject
    public IsGrantedExecutor(PermissionRequestParser permissionRequestParser,
                             PermissionServiceInternal mPermissionService,
                             EventLogger eventLogger) {
        this.permissionRequestParser = permissionRequestParser;
        this.eventLogger = eventLogger;
        this.mPermissionService = mPermissionService;
    }

    /**
     * Handles parsing the request and returning the result to SMASH.
     *
     * @param args arguments provided by smash
     * @param callbackContext smash callback
     * @param cordovaActivity cordova interface providing the activity
     * @return true for success
     */
    @Override
    boolean execute(final JSONObject args, final CallbackContext callbackContext,
                    final CordovaInterface cordovaActivity) {

        final PermissionRequest request;

        // A malformed request gets an INVALID_ARGUMENTS error through the callback. True is still
        // returned because the call has been answered.
        try {
            request = permissionRequestParser.parseRequest(args, cordovaActivity.getActivity());
        } catch (final JSONException e) {
            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, e.getMessage()));
            return true;
        }

        // Event name is smashv2:isGranted:<featureId>:<requestId>, e.g. smashv2:isGranted:scan:42.
        eventLogger.recordEvent("smashv2:isGranted:" + request.getFeatureId() + ":" + request
                .getRequestId());

        // The answer is synchronous. A denied permission is sent as an OK result carrying false,
        // not as an error.
        final boolean granted = mPermissionService.isGranted(request);

        final PluginResult result =
                new PluginResult(PluginResult.Status.OK, granted);

        callbackContext.sendPluginResult(result);

        return true;
    }

    @Override
    String getMethodName() {
        return "IsGranted";
    }
}
