/*
 * Bundles the four inputs of one permission prompt: the request, its display texts, its request
 * manifest and a request time. All are fixed at construction and returned unchanged, with no
 * checks.
 */
package com.amazon.mShop.permission.v2.util;

import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionUIResources;

/**
 * What the permission prompt needs to show one request.
 */
public class UIParameters {
    private final PermissionRequest permissionRequest;
    private final PermissionUIResources permissionUIResources;
    private final RequestManifest requestManifest;
    /**
     * A caller-supplied time in a long; this class neither reads nor validates it, so its unit and
     * its zero case are the caller's to define.
     */
    private final long requestTime;

    /**
     * Null references are accepted for any of the three object arguments, and the getters return
     * them as given.
     */
    public UIParameters(final PermissionRequest permissionRequest,
                        final PermissionUIResources permissionUIResources,
                        final RequestManifest requestManifest,
                        final long requestTime) {
        this.permissionRequest = permissionRequest;
        this.permissionUIResources = permissionUIResources;
        this.requestManifest = requestManifest;
        this.requestTime = requestTime;
    }

    public PermissionRequest getPermissionRequest() {
        return permissionRequest;
    }

    public PermissionUIResources getPermissionUIResources() {
        return permissionUIResources;
    }

    public RequestManifest getRequestManifest() {
        return requestManifest;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
