package com.amazon.mShop.permission.v2.storage;

import android.content.Context;

import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.ResourceStatus;

/**
 * Interface which has methods to get and request OS permissions.
 */
public interface PermissionChecker {

    /**
     * Receives the resource status once a system permission request has finished. The call may
     * arrive after requestSystemPermission has already returned.
     */
    interface Callback {
        void onResult(ResourceStatus status);
    }

    /** @return the operating system specific status of the resource (eg. Android, iOS) */
    ResourceStatus getSystemPermissionState(PermissionResource resource, Context context);

    /** @return true if the user granted the feature being requested or if the Permission service
     * has kept a record of ALLOW ALL for every permission of the feature */
    boolean isGrantedOnFeature(PermissionRequest request, RequestManifest requestManifest);

    /** Prompt the user to grant the operating system specific permission required. The callback
     * receives the status of the permission after the prompt has finished. */
    void requestSystemPermission(PermissionResource resource, Context context,
                                 PermissionChecker.Callback callback);
}
