package com.amazon.mShop.permission.v2;

import com.amazon.mShop.permission.v2.service.PermissionPrompt;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;

/**
 * The permission service as the bridges (web, React Native) use it: they pass on the time at which
 * the page asked.
 */
public interface PermissionServiceInternal extends PermissionService {

    /**
     * @param systemGrantedTime when the request was made, in milliseconds; 0 if unknown
     */
    PermissionPrompt requireForFeature(PermissionRequest request, long systemGrantedTime);
}
