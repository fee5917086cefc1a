/*
 * Launches the permission prompt as a transparent modal feature through the SSNAP launch manager.
 * launchActivity first checks that the feature named by PERMISSION_SSNAP_BUNDLE_NAME is available.
 * It then records a request-to-launch timing when a request time is set, and hands the result of
 * getFeatureLaunchParameters to the launch manager. getFeatureLaunchParameters packs the request
 * IDs, the caller kind and the UI text into nested Bundles, using the two createBundle overloads.
 */
package com.amazon.mShop.permission.v2.util;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.service.SMASHPermissionRequest;
import com.amazon.mShop.permission.v2.service.SSNAPPermissionRequest;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * Renders the permission UI through the SSNAP permission feature.
 */

public class MShopPermissionSsnapUIRenderer {
    /**
     * Used as the feature name checked for availability and also as the launch point and launch
     * bundle, so all three uses must stay in step.
     */
    public static final String PERMISSION_SSNAP_BUNDLE_NAME = "mshop-permission-service";
    private static final String ERROR_NO_SSNAP_BUNDLE = "NO_SSNAP_BUNDLE";
    private final EventLogger eventLogger;

    @Inject
    MShopPermissionSsnapUIRenderer(final EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * When the feature is not available, this throws PermissionManifestException with the
     * NO_SSNAP_BUNDLE code and a service-error status, before any metric is recorded or launch is
     * made.
     */
    public void launchActivity(final UIParameters uiParameters) throws PermissionManifestException {
        Log.d("APS", "launchActivity:SSNAP UI");
        final LaunchManager launchManager = ShopKitProvider.getService(SsnapService.class).getLaunchManager();
        if (!launchManager.isFeatureAvailable(PERMISSION_SSNAP_BUNDLE_NAME)) {
            throw new PermissionManifestException(ERROR_NO_SSNAP_BUNDLE, PermissionStatus.PERMISSION_SERVICE_ERROR);
        }
        // A request time of 0 counts as unset, so no requestToLaunchTime metric is recorded; the
        // value is still passed on in the launch options.
        long requestTime = uiParameters.getRequestTime();
        if(requestTime != 0){
            eventLogger.recordTime("requestToLaunchTime", uiParameters.getPermissionRequest(), requestTime);
        }
        launchManager.launchFeature(uiParameters.getPermissionRequest().getContext(), getFeatureLaunchParameters(uiParameters));
    }

    private FeatureLaunchParameters getFeatureLaunchParameters(final UIParameters uiParameters) {
        // The request type picks the caller kind, and SSNAP is tested first, so a request that is
        // an instance of both request classes reports SSNAP; any other type reports NATIVE.
        final String calledFrom;
        if (uiParameters.getPermissionRequest() instanceof SSNAPPermissionRequest) {
            calledFrom = "SSNAP";
        } else if (uiParameters.getPermissionRequest() instanceof SMASHPermissionRequest) {
            calledFrom = "MASH";
        } else {
            calledFrom = "NATIVE";
        }
        final Bundle request = createBundle("requestId", uiParameters.getPermissionRequest().getRequestId(),
                "featureId", uiParameters.getPermissionRequest().getFeatureId(),
                "calledFrom", calledFrom);
        final Bundle uiResources = createBundle("description", uiParameters.getPermissionUIResources().getDescription(),
                "featureName", uiParameters.getPermissionUIResources().getFeatureName());
        // The launch options hold a request Bundle (requestId, featureId, calledFrom), a
        // uiResources Bundle (description, featureName) and the requestTime long.
        final Bundle launchOptions = new Bundle();
        launchOptions.putBundle("request", request);
        launchOptions.putBundle("uiResources", uiResources);
        launchOptions.putLong("requestTime", uiParameters.getRequestTime());
        return new FeatureLaunchParameters.Builder().launchPoint(PERMISSION_SSNAP_BUNDLE_NAME)
                .launchBundle(PERMISSION_SSNAP_BUNDLE_NAME)
                .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                .launchOptions(launchOptions)
                .build();
    }

    /**
     * Keys are written in argument order, so if the same key is passed twice the later value wins.
     */
    private Bundle createBundle(String key1, String value1, String key2, String value2) {
        final Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    private Bundle createBundle(String key1, String value1, String key2, String value2, String key3, String value3) {
        final Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        bundle.putString(key3, value3);
        return bundle;
    }
}
