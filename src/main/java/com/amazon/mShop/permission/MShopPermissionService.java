/*
 * Implements PermissionService by launching PermissionRequestActivity with the request packed into
 * intent extras, including a ResultReceiver bound to the main looper. The activity runs the
 * interstitials and the system dialog, then sends a result code back through the receiver. The
 * receiver maps code 0 to onPermissionsGranted and any other code to onPermissionsDenied.
 */
package com.amazon.mShop.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.mShop.permission.service.PermissionType;
import com.amazon.mShop.permission.service.RequestPermissionCallback;
import com.amazon.mShop.permission.service.RequestPermissionsRequest;
import com.amazon.mShop.permission.util.CollectionUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * The first permission service: hands each request to {@link PermissionRequestActivity}, which
 * shows the interstitials and the system dialog, and reports its result back to the request's
 * callback on the main thread.
 */
public class MShopPermissionService implements PermissionService {

    // The extras that PermissionRequestActivity reads.
    static final String REQUEST_ID = "PermissionRequestActivity.Request.RequestId";
    static final String PERMISSIONS_TO_REQUEST = "PermissionRequestActivity.Request.PermissionsRequested";
    static final String INFORMATION_INTERSTITIAL_CONFIGURATION = "PermissionRequestActivity.Request.InformationInterstitialConfiguration";
    static final String FALLBACK_INTERSTITIAL_CONFIGURATION = "PermissionRequestActivity.Request.FallbackInterstitialConfiguration";
    static final String PERMISSION_RESULT_RECEIVER = "PermissionRequestActivity.Request.ResultReceiver";
    static final String IS_OPTIONAL_PERMISSION = "PermissionRequestActivity.Request.IsOptionalPermission";
    /**
     * A key of the result bundle the activity sends back, not of the request intent.
     */
    static final String PERMISSIONS_DENIED = "PermissionRequestActivity.Results.PermissionsDenied";

    @Override
    public void requestPermissions(final RequestPermissionsRequest request) {
        final RequestPermissionCallback callback = request.getCallback();
        // Android grants permissions at install time before M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted();
            return;
        }
        final Activity activity = request.getActivity();
        // The same array is sent to the activity and kept as the fallback denied set in the
        // receiver below.
        final String[] permissions = CollectionUtils.toArray(request.getPermissions(), String.class);
        // Requests without an id are counted under the permissions they ask for.
        final String requestId = request.getRequestId() != null
            ? request.getRequestId() : TextUtils.join(",", new TreeSet<>(request.getPermissions()));

        final Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra(REQUEST_ID, requestId);
        intent.putExtra(PERMISSIONS_TO_REQUEST, permissions);
        intent.putExtra(INFORMATION_INTERSTITIAL_CONFIGURATION, request.getInformationInterstitialConfiguration());
        intent.putExtra(FALLBACK_INTERSTITIAL_CONFIGURATION, request.getFallbackInterstitialConfiguration());
        // Only OPTIONAL gives true; REQUIRED or a null type gives false.
        intent.putExtra(IS_OPTIONAL_PERMISSION, request.getPermissionType() == PermissionType.OPTIONAL);
        // The main-looper handler makes onReceiveResult, and so the callback, run on the main
        // thread whatever thread sends the result.
        intent.putExtra(PERMISSION_RESULT_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                // 0 means every permission was granted; any other code counts as a denial.
                if (resultCode == 0) {
                    callback.onPermissionsGranted();
                } else {
                    // A missing bundle or array falls back to the full request. For example,
                    // asking for CAMERA and RECORD_AUDIO with no PERMISSIONS_DENIED array reports
                    // both as denied.
                    final String[] denied = resultData != null ? resultData.getStringArray(PERMISSIONS_DENIED) : null;
                    // The HashSet drops duplicate permission names.
                    callback.onPermissionsDenied(new HashSet<>(Arrays.asList(denied != null ? denied : permissions)));
                }
            }
        });
        // Returns at once; the callback comes later through the receiver.
        activity.startActivity(intent);
    }
}
