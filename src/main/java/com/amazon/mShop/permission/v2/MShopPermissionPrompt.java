/*
 * Holds the outcome of one permission request and delivers it to granted, denied and
 * detailed-result handlers, whether they are registered before or after the outcome is known. The
 * status starts as a default (FEATURE_DENIED unless given) until complete sets it from a status
 * bundle or a result code. Registration methods and complete are synchronized, and each
 * registration method fires its handler at once if complete has already run. Only one handler of
 * each kind is kept; registering again replaces it.
 */
package com.amazon.mShop.permission.v2;

import android.os.Bundle;

import com.amazon.mShop.permission.v2.service.PermissionPrompt;
import com.amazon.mShop.permission.v2.service.PermissionResult;
import com.amazon.mShop.permission.v2.service.PermissionStatus;

public class MShopPermissionPrompt implements PermissionPrompt {
    private static final String TAG = MShopPermissionPrompt.class.getSimpleName();

    private PermissionStatus permissionStatus;
    private PermissionResult permissionResult;
    private OnGranted onGranted;
    private OnDenied onDenied;
    private OnDetailedResult onDetailedResult;
    /**
     * Set only at the end of complete, after the handlers have run, so a handler registered during
     * that call is not invoked a second time.
     */
    private volatile boolean permissionCheckFinished = false;

    public MShopPermissionPrompt() {
        this(PermissionStatus.FEATURE_DENIED);
    }

    public MShopPermissionPrompt(PermissionStatus defaultStatus) {
        permissionStatus = defaultStatus;
        permissionResult = null;
        onGranted = null;
        onDenied = null;
        onDetailedResult = null;
    }

    public PermissionStatus getStatus() {
        return permissionStatus;
    }

    @Override
    public synchronized PermissionPrompt onPermissionGranted(OnGranted onGranted) {
        this.onGranted = onGranted;
        // Late registration: if the check already ended with GRANTED, the handler runs now on the
        // caller's thread.
        if (permissionCheckFinished && permissionStatus == com.amazon.mShop.permission.v2.service.PermissionStatus.GRANTED) {
            this.onGranted.granted();
        }
        return this;
    }

    @Override
    public synchronized PermissionPrompt onPermissionDenied(OnDenied onDenied) {
        this.onDenied = onDenied;
        // Every status other than GRANTED counts as denied, including SYSTEM_DENIED or
        // RESOURCE_NOT_REGISTERED.
        if (permissionCheckFinished && permissionStatus != com.amazon.mShop.permission.v2.service.PermissionStatus.GRANTED) {
            this.onDenied.denied();
        }
        return this;
    }

    @Override
    public synchronized PermissionPrompt onDetailedResult(OnDetailedResult onDetailedResult) {
        this.onDetailedResult = onDetailedResult;
        if (permissionCheckFinished) {
            this.onDetailedResult.completed(permissionResult);
        }
        return this;
    }

    public synchronized void complete(int resultCode, PermissionResult result, Bundle permissionBundle) {
        // An explicit "permissionStatus" string in the bundle wins over the result code; otherwise
        // 0 means GRANTED and any other code FEATURE_DENIED.
        if (permissionBundle != null && permissionBundle.containsKey("permissionStatus")) {
            permissionStatus = PermissionStatus.valueOf(permissionBundle.getString("permissionStatus"));
        } else {
            permissionStatus = (resultCode == 0) ? PermissionStatus.GRANTED : PermissionStatus.FEATURE_DENIED;
        }
        if (permissionStatus == PermissionStatus.GRANTED) {
            if (onGranted != null) {
                onGranted.granted();
            }
        } else if (onDenied != null) {
            onDenied.denied();
        }
        if (onDetailedResult != null) {
            onDetailedResult.completed(result);
        }
        // The result is stored only after the handlers run, so it is available to handlers that
        // register later.
        permissionResult = result;
        permissionCheckFinished = true;
    }

}
