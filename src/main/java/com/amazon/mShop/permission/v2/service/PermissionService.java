package com.amazon.mShop.permission.v2.service;

/**
 * The "V2" Permission Service.
 *
 */
public interface PermissionService {

	PermissionPrompt requireForFeature(PermissionRequest request);

    /**
     * Deprecated overload taking custom UI resources; the single-argument form needs none.
     */
    @Deprecated
    PermissionPrompt requireForFeature(PermissionRequest request, PermissionUIResources customUI);

    /**
	 * Checks if a permission is granted.
	 */
    boolean isGranted(final PermissionRequest permission);

}
