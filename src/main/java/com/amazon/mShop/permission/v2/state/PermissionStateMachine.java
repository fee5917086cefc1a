/*
 * Tracks a single permission prompt flow. start records the request and prompt, launches the
 * prompt UI and moves START to SHOW_PROMPT. complete reports a result only while the state is
 * SHOW_PROMPT and the incoming feature and request ids match the stored request.
 * completeWithoutPrompt replaces the stored request and prompt and reports at once. Every reported
 * result goes through runCallback, which sets COMPLETE and passes a result code, a Bundle of
 * extras and an MShopPermissionResult to the stored prompt. The three volatile fields are read and
 * written by these methods without locking.
 */
package com.amazon.mShop.permission.v2.state;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.MShopPermissionPrompt;
import com.amazon.mShop.permission.v2.MShopPermissionResult;
import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.util.MShopPermissionSsnapUIRenderer;
import com.amazon.mShop.permission.v2.util.UIParameters;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Local state machine to ensure we only ever have one pending case at a time
 * and provide a graceful way to immediately complete the prompt if the user
 * already has granted the permission.
 */
@Singleton
public class PermissionStateMachine {

    /**
     * Appended to "Error:" and logged when complete arrives in the wrong state or for a request
     * that does not match.
     */
    private static final String ERROR_REQUEST_NOT_COMPLETED = "REQUEST_NOT_COMPLETED";

    /**
     * Bundle keys put into the extras passed to the prompt: a status string and a flag for whether
     * the result came from the shown prompt.
     */
    public static final String PERMISSION_STATUS = "permissionStatus";
    public static final String PERMISSION_GRANTED_ON_VIEW = "onView";

    private final EventLogger eventLogger;
    /**
     * volatile gives cross-thread visibility of each write, but a check-then-act sequence such as
     * the one in complete is not atomic.
     */
    private volatile PermissionState state;
    private volatile MShopPermissionPrompt permissionPrompt;
    private volatile PermissionRequest permissionRequest;
    private final MShopPermissionSsnapUIRenderer mShopPermissionSsnapUIRenderer;

    @Inject
    public PermissionStateMachine(MShopPermissionSsnapUIRenderer mShopPermissionSsnapUIRenderer,
                                  EventLogger eventLogger) {
        this.mShopPermissionSsnapUIRenderer = mShopPermissionSsnapUIRenderer;
        this.eventLogger = eventLogger;
        // Starting in COMPLETE means a complete call made before any start fails the SHOW_PROMPT
        // check and is only logged.
        state = PermissionState.COMPLETE;
    }

    /**
     * Overwrites any request and prompt already stored, so a second start replaces the first flow
     * rather than queuing behind it.
     */
    public void start(final UIParameters params, final MShopPermissionPrompt context) {
        permissionRequest = params.getPermissionRequest();
        permissionPrompt = context;
        state = PermissionState.START;

        try {
            mShopPermissionSsnapUIRenderer.launchActivity(params);
        } catch (PermissionManifestException t) {
            Log.d("APS", "launchActivity:Error: " + t.getMessage());
            eventLogger.recordEvent("Error:" + t.getPermissionStatus().toString(), params.getPermissionRequest());
            runCallback(false, t.getPermissionStatus(), Collections.<PermissionResource, PermissionStatus>emptyMap());
            return;
        }
        // Reached only after a successful launch: START.nextState() gives SHOW_PROMPT, the one
        // state in which complete will report a result.
        state = state.nextState();
    }

    /**
     * Completes the pending request shown in the prompt, if it matches the given request.
     *
     * @param onViewPermission the resulting permission status of the request
     */
    public void complete(
            final PermissionRequest permissionRequest,
            final PermissionStatus onViewPermission,
            final Map<PermissionResource, PermissionStatus> permissionMap) {

        Log.d("APS", "completeRequireForFeature:" + permissionRequest.getFeatureId() + ":" + permissionRequest.getRequestId() + ": " + onViewPermission.name());
        // Both conditions are needed: the state shows a prompt is open, and the id check ties the
        // result to that prompt; otherwise nothing is reported and an error event is recorded
        // instead.
        if (state == PermissionState.SHOW_PROMPT && verifyPermissionRequestToComplete(permissionRequest)) {
            runCallback(true, onViewPermission, permissionMap);
            return;
        }

        Log.d("APS", "completeRequireForFeature:Error: wrong Permission state(" + state.toString() + ")");
        eventLogger.recordEvent("Error:" + ERROR_REQUEST_NOT_COMPLETED, permissionRequest);
    }

    /**
     * Matches on both featureId and requestId; returns false when no request has been stored yet.
     * The ids are compared with equals on the stored request, so a null id there would throw.
     */
    private boolean verifyPermissionRequestToComplete(PermissionRequest permissionRequest) {

        if (this.permissionRequest == null) {
            Log.d("APS", "verifyPermissionRequestToComplete:Error: No exist PermissionRequest to complete");
            return false;
        }

        Log.d("APS", "verifyPermissionRequestToComplete: Exist PermissionRequest: " + this.permissionRequest.getFeatureId() + ":" + this.permissionRequest.getRequestId());

        return this.permissionRequest.getFeatureId().equals(permissionRequest.getFeatureId()) &&
                this.permissionRequest.getRequestId().equals(permissionRequest.getRequestId());
    }

    /**
     * Reports a result without opening any UI. It replaces the stored request and prompt, and
     * runCallback sets COMPLETE, so a later complete for a prompt already on screen fails the
     * state check.
     */
    public void completeWithoutPrompt(final PermissionRequest permissionRequest,
                                      final MShopPermissionPrompt permissionPrompt,
                                      PermissionStatus onViewPermission,
                                      Map<PermissionResource, PermissionStatus> permissionMap,
                                      long timeShownRequest) {
        this.permissionRequest = permissionRequest;
        this.permissionPrompt = permissionPrompt;
        // A zero timeShownRequest means no time is recorded; any other value is logged under
        // requestToEarlyCompleteTime.
        if (timeShownRequest != 0) {
          eventLogger.recordTime("requestToEarlyCompleteTime", permissionRequest, timeShownRequest);
        }
        runCallback(false, onViewPermission, permissionMap);
    }

    /**
     * Wrap up the prompt flow running the callback for the client and reset the state
     * to be ready for the next request.
     *
     * @param onViewPermission true if the request was completed from the shown prompt,
     *                         false if it was completed without one.
     */
    private void runCallback(final boolean onViewPermission, final PermissionStatus onViewPermission1,
                             final Map<PermissionResource, PermissionStatus> permissionMap) {
        // The reset comes before the prompt callback, so state is already COMPLETE when the
        // client's complete runs, and a new start issued from inside that callback is not
        // overwritten afterwards.
        state = PermissionState.COMPLETE;
        // Only GRANTED maps to result code 0; every other status, including a denied or errored
        // one, gives 1.
        int resultCode = onViewPermission1 == PermissionStatus.GRANTED ? 0 : 1;
        Bundle extra = new Bundle();
        // The boolean parameter is what lands under onView: true from complete, false from start's
        // error path and completeWithoutPrompt.
        extra.putBoolean(PERMISSION_GRANTED_ON_VIEW, onViewPermission);
        extra.putString(PERMISSION_STATUS, onViewPermission1.toString());

        MShopPermissionResult result = new MShopPermissionResult(permissionMap);
        permissionPrompt.complete(resultCode, result, extra);
    }
}
