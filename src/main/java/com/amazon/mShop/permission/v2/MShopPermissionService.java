/*
 * Decides whether a feature may use its permissions and returns a prompt that will carry the
 * decision. Each request is resolved through a manifest from the manifest reader; a manifest
 * error, an OS below Android M, existing feature and system grants, or the app being in the
 * background each end the request immediately through the state machine's completeWithoutPrompt.
 * Only a foreground request that is not yet granted reaches stateMachine.start, which drives the
 * interactive flow with the prompt. Migration runs after a manifest is found and before grants are
 * checked, and isGranted follows the same checks without ever prompting.
 */
package com.amazon.mShop.permission.v2;

import android.os.Build;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.migration.PermissionMigrationService;
import com.amazon.mShop.permission.v2.service.PermissionPrompt;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.service.PermissionUIResources;
import com.amazon.mShop.permission.v2.service.ResourceStatus;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.amazon.mShop.permission.v2.util.UIParameters;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MShopPermissionService implements PermissionServiceInternal {
    @Inject
    PermissionManifestReader manifestReader;
    @Inject
    PermissionChecker permissionChecker;
    @Inject
    PermissionStateMachine stateMachine;
    @Inject
    PermissionMigrationService migrationService;
    @Inject
    EventLogger eventLogger;

    /**
     * Injects the five collaborators from the permission component; every method relies on them
     * being set.
     */
    public MShopPermissionService() {
        MShopPermissionComponentProvider.getComponent().inject(this);
    }

    /**
     * The order matters: the manifest is needed for every later step, and the OS check must come
     * before migration and grant checks, which rely on runtime permissions.
     */
    private PermissionPrompt requireForFeature(PermissionRequest request, PermissionUIResources uiResources, long systemGrantedTime) {
        Log.d("APS", "requireForFeature:" + request.getFeatureId() + ":" + request.getRequestId());
        eventLogger.recordEvent("request:requireForFeature", request);
        MShopPermissionPrompt prompt = new MShopPermissionPrompt();
        RequestManifest manifest;
        try {
            manifest = manifestReader.getRequestManifest(request);
        } catch (PermissionManifestException e) {
            Log.d("APS", "requireForFeature:PermissionManifestException:" + e.getMessage());
            // The exception carries both the status to report and the resources involved, so the
            // prompt still gets a per-resource result.
            final PermissionStatus status = e.getPermissionStatus();
            eventLogger.recordEvent("Error:" + status.toString(), request);
            stateMachine.completeWithoutPrompt(request, prompt, status,
                    createDetailsResult(request, e.getPermissions(), status), 0L);
            return prompt;
        }
        // Below Android M permissions are granted at install time, so the request is treated as
        // granted without consulting storage.
        if (isNotSupportedOSVersion()) {
            Log.d("APS", "requireForFeature: Not supported OS version.");
            final PermissionStatus status = PermissionStatus.GRANTED;
            eventLogger.recordEvent("NotSupportedOS:" + status.toString(), request);
            stateMachine.completeWithoutPrompt(request, prompt,
                    status,
                    createDetailsResult(request, manifest.getPermissions(), status), 0L);
            return prompt;
        }
        // Runs before isAccessGranted so the feature-level check sees the migrated state.
        migrationService.runMigration(request, manifest);
        // Read once, so the grant check and the background branch below use the same visibility
        // value.
        boolean inBackground = isAppInBackground();
        if (isAccessGranted(request, manifest, inBackground)) {
            Log.d("APS", "requireForFeature: Permission already granted.");
            final PermissionStatus status = PermissionStatus.GRANTED;
            stateMachine.completeWithoutPrompt(request, prompt,
                    status,
                    createDetailsResult(request, manifest.getPermissions(), status), systemGrantedTime);
            return prompt;
        }
        // A request that is not granted cannot show UI from the background, so it is reported as
        // FEATURE_DENIED instead.
        if (inBackground) {
            Log.d("APS", "requireForFeature: Permission not previously granted, unable to prompt user, app in background.");
            final PermissionStatus status = PermissionStatus.FEATURE_DENIED;
            stateMachine.completeWithoutPrompt(request, prompt,
                    status,
                    createDetailsResult(request, manifest.getPermissions(), status), systemGrantedTime);
            return prompt;
        }
        // Everything the interactive flow needs, including the grant time, travels to the state
        // machine in one UIParameters object.
        UIParameters uiParameters = new UIParameters(request, uiResources, manifest, systemGrantedTime);
        stateMachine.start(uiParameters, prompt);
        return prompt;
    }

    @Override
    public PermissionPrompt requireForFeature(PermissionRequest request, PermissionUIResources uiResources) {
        // Uses the current time as the system grant time when the caller supplies none.
        return requireForFeature(request, uiResources, System.currentTimeMillis());
    }

    @Override
    public PermissionPrompt requireForFeature(PermissionRequest request) {
        // Empty strings are passed as UI resources when the caller supplies none.
        return requireForFeature(request, new PermissionUIResources("", ""), System.currentTimeMillis());
    }

    @Override
    public PermissionPrompt requireForFeature(PermissionRequest request, long systemGrantedTime) {
        return requireForFeature(request, new PermissionUIResources("", ""), systemGrantedTime);
    }

    /**
     * Gives every resource the overall status, except that under RESOURCE_NOT_REGISTERED each
     * valid resource is re-checked at system level. For example, with CAMERA granted by the system
     * and MICROPHONE not, the map becomes CAMERA→GRANTED and MICROPHONE→SYSTEM_DENIED, while
     * INVALID_RESOURCE keeps RESOURCE_NOT_REGISTERED.
     */
    private Map<PermissionResource, PermissionStatus> createDetailsResult(PermissionRequest request,
                                                                          List<PermissionResource> resources,
                                                                          PermissionStatus status) {
        Map<PermissionResource, PermissionStatus> result = new HashMap<>();
        for (PermissionResource resource : resources) {
            PermissionStatus resourcePermissionStatus = status;
            if (resource != PermissionResource.INVALID_RESOURCE &&
                    status == PermissionStatus.RESOURCE_NOT_REGISTERED) {
                resourcePermissionStatus = (permissionChecker.getSystemPermissionState(resource, request.getContext())
                        == ResourceStatus.GRANTED) ? PermissionStatus.GRANTED : PermissionStatus.SYSTEM_DENIED;
            }
            result.put(resource, resourcePermissionStatus);
        }
        return result;
    }

    private boolean isNotSupportedOSVersion() {
        // Build.VERSION_CODES.M is API level 23, the first with runtime permissions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @Override
    public boolean isGranted(PermissionRequest request) {
        Log.d("APS", "isGranted:" + request.getFeatureId() + ":" + request.getRequestId());
        eventLogger.recordEvent("isGranted", request);
        boolean isGranted = false;
        try {
            RequestManifest manifest = manifestReader.getRequestManifest(request);
            migrationService.runMigration(request, manifest);
            // A manifest error is caught below and reported as not granted rather than thrown to
            // the caller.
            if (isNotSupportedOSVersion() || isAccessGranted(request, manifest, isAppInBackground())) {
                isGranted = true;
            }
        } catch (PermissionManifestException e) {
            Log.d("APS", "isGranted:PermissionManifestException:" + e.getMessage());
            isGranted = false;
        }
        return isGranted;
    }

    private boolean isAccessGranted(PermissionRequest request,
                                    RequestManifest manifest,
                                    boolean isInBackground) {
        List<PermissionResource> resourceList = new ArrayList<>(manifest.getPermissions());
        // Any request that includes FINE_LOCATION is treated as not granted while the app is in
        // the background, before storage is consulted.
        if (resourceList.contains(PermissionResource.FINE_LOCATION) && isInBackground) {
            return false;
        }

        // The feature-level grant must hold as well as the system grant of every resource; the
        // first failing check returns false.
        if (!permissionChecker.isGrantedOnFeature(request, manifest)) {
            Log.d("APS", "Not granted at feature level");
            return false;
        }

        // An empty permission list passes this loop, so access then depends only on the
        // feature-level check.
        for (PermissionResource resource : resourceList) {
            if (permissionChecker.getSystemPermissionState(resource, request.getContext()) != ResourceStatus.GRANTED) {
                Log.d("APS", resource.name() + "not granted at system level");
                return false;
            }
        }
        return true;
    }

    /**
     * Visibility comes from the ShopKit ApplicationInformation service; an app that is not visible
     * counts as in the background.
     */
    private boolean isAppInBackground() {
        final ApplicationInformation applicationInfo =
                ShopKitProvider.getService(ApplicationInformation.class);
        return !applicationInfo.getAppVisibilityInfo().isVisible();
    }
}
