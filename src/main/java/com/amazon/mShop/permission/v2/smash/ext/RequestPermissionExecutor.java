/*
 * Handles the RequestPermissions command from a Cordova bridge: it parses the JSON arguments into
 * a PermissionRequest, asks PermissionServiceInternal to require the permissions, and reports back
 * through the callback. Lookup failures are sent at once as an INVALID_ARGUMENTS error. Otherwise
 * a listener waits for the prompt's detailed result, sorts each resource into a granted or a
 * denied set, and sends both sets as arrays of resource names. execute always returns true, since
 * outcomes travel through the callback.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.MShopPermissionPrompt;
import com.amazon.mShop.permission.v2.MShopPermissionResult;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.service.PermissionPrompt;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionResult;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mobile.mash.error.MASHError;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command executor for RequestPermissions. This uses PermissionService to fulfill the request
 * and then returns the result as a JS object.
 */
@Singleton
public class RequestPermissionExecutor extends CordovaCommandExecutor {

    /**
     * Keys of the success JSON, for example
     * {"permissionsGranted":["CAMERA"],"permissionsDenied":["MICROPHONE"]}.
     */
    private static final String RESPONSE_PERMISSIONS_GRANTED = "permissionsGranted";
    private static final String RESPONSE_PERMISSIONS_DENIED = "permissionsDenied";

    private final PermissionRequestParser permissionRequestParser;
    private final EventLogger eventLogger;
    private final PermissionServiceInternal mPermissionService;

    /**
     * DI-friendly constructor.
     *
     * @param permissionRequestParser used to parse arguments passed from smash into a request
     * @param mPermissionService service used to facilitate the request
     * @param eventLogger logger to support metrics in the smash transaction
     */
    @Inject
    public RequestPermissionExecutor(PermissionRequestParser permissionRequestParser,
                                     PermissionServiceInternal mPermissionService,
                                     EventLogger eventLogger) {
        this.permissionRequestParser = permissionRequestParser;
        this.mPermissionService = mPermissionService;
        this.eventLogger = eventLogger;
    }

    /**
     * Handles parsing the request and returning the result to SMASH.
     *
     * @param args arguments provided by smash
     * @param callbackContext smash callback
     * @param cordovaActivity for Android
     * @return true for success
     */
    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext,
                           final CordovaInterface cordovaActivity) {

        final PermissionRequest request;
        long requestTime;

        try {
            request = permissionRequestParser.parseRequest(args, cordovaActivity.getActivity());
            // optLong does not throw, so a missing or unusable requestTime becomes 0; only
            // parseRequest can reach the catch.
            requestTime = args.optLong("requestTime", 0);
        } catch (final JSONException e) {
            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, e.getMessage()));
            // A parse error is reported as INVALID_ARGUMENTS, and true is still returned because
            // the call was handled.
            return true;
        }

        // The metric name joins the feature and request ids; for example, feature "scan" and
        // request "7" give "smashv2:scan:7".
        eventLogger.recordEvent("smashv2:" + request.getFeatureId() + ":" + request.getRequestId());

        // The returned prompt is cast to MShopPermissionPrompt, and requestTime is passed to the
        // service along with the request.
        MShopPermissionPrompt prompt = (MShopPermissionPrompt) mPermissionService.requireForFeature(
                request, requestTime);

        // For these four statuses no result listener is attached, and the error carries the status
        // name, for example FEATURE_NOT_FOUND. Every other status goes to setResponseCallback.
        if (prompt.getStatus() == PermissionStatus.METADATA_NOT_FOUND
                || prompt.getStatus() == PermissionStatus.MANIFEST_NOT_FOUND
                || prompt.getStatus() == PermissionStatus.FEATURE_NOT_FOUND
                || prompt.getStatus() == PermissionStatus.RESOURCE_NOT_REGISTERED) {
            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, prompt.getStatus().name()));
        } else {
            setResponseCallback(callbackContext, prompt);
        }

        return true;
    }

    /**
     * Registers a listener on the prompt, so the callback is answered only when the prompt calls
     * completed, which may be after execute has returned.
     */
    private void setResponseCallback(final CallbackContext callbackContext,
                                     final PermissionPrompt pendingResult) {
        pendingResult.onDetailedResult(new PermissionPrompt.OnDetailedResult() {
            @Override
            public void completed(final PermissionResult result) {
                // The result is cast to MShopPermissionResult to reach the status of each
                // resource.
                final DetailedResult detailedResult = getDetailedResult((MShopPermissionResult) result);

                setSuccessCallback(callbackContext, detailedResult);
            }
        });
    }

    private void setSuccessCallback(final CallbackContext callbackContext,
                                    final DetailedResult detailedResult) {
        try {
            final JSONObject json = new JSONObject();
            json.put(RESPONSE_PERMISSIONS_GRANTED,
                    convertToJSON(detailedResult.getGranted()));
            json.put(RESPONSE_PERMISSIONS_DENIED,
                    convertToJSON(detailedResult.getDenied()));
            callbackContext.success(json);
        } catch (final JSONException e) {
            // If building the JSON fails, the caller gets an UNKNOWN error instead of a success.
            callbackContext.error(generateError(MASHError.UNKNOWN, e.getMessage()));
        }
    }

    /**
     * Writes the enum name of each resource; because the sets are HashSets, the order within the
     * array is not fixed.
     */
    private JSONArray convertToJSON(final Set<PermissionResource> permissions) {

        final JSONArray json = new JSONArray();

        for (final PermissionResource permission : permissions) {
            json.put(permission.name());
        }

        return json;
    }

    /**
     * Splits the result's resources into two sets by status: only GRANTED counts as granted, and
     * every other status lands in denied.
     */
    private DetailedResult getDetailedResult(final MShopPermissionResult result) {

        final Set<PermissionResource> denied = new HashSet<PermissionResource>();
        final Set<PermissionResource> granted = new HashSet<PermissionResource>();

        for (final PermissionResource permission : result.getPermissions()) {
            if (result.getStatus(permission) == PermissionStatus.GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }

        return new DetailedResult(granted, denied);
    }

    @Override
    String getMethodName() {
        return "RequestPermissions";
    }
}
