package com.amazon.mobile.mash;

import com.amazon.mobile.mash.util.MASHLog;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * Saves the original cordova plugin that requested a permission and the originally supplied
 * request code. Its onRequestPermissionsResult method calls back the original plugin with the
 * original request code.
 *
 */
final class PermissionRequester {
    private static final String TAG = PermissionRequester.class.getSimpleName();

    private final CordovaPlugin mPermissionResultReceiver;
    private final int mOriginalRequestCode;

    PermissionRequester(CordovaPlugin permissionResultReceiver, int originalRequestCode) {
        mPermissionResultReceiver = permissionResultReceiver;
        mOriginalRequestCode = originalRequestCode;
    }

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // Instead of using the above requestCode we use the original one when calling back the
            // original plugin.
            mPermissionResultReceiver.onRequestPermissionResult(
                    mOriginalRequestCode,
                    permissions,
                    grantResults
            );
        } catch (JSONException e) {
            MASHLog.d(TAG, "onRequestPermissionsResult threw an exception", e);
        }
    }
}
