/*
 * Exposes the permission system to React Native JavaScript as a native module: each @ReactMethod
 * answers through a Promise, resolving with JSON strings, status names, a map or "Done", and most
 * rejections use a PermissionStatus name as the error code. Dependencies arrive by field injection
 * from the shared permission component inside the constructor, so they are set before any method
 * can run. Methods keyed by a feature id and a request id build an SSNAPPermissionRequest that
 * also carries the current activity, then pass it to the manifest reader, storage, checker, state
 * machine or permission service. completeRequest and requireForFeatureWithRequestTime post their
 * work to the UI queue thread.
 */
package com.amazon.mShop.permission.v2.ssnap;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mShop.permission.v2.MShopPermissionResult;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.manifest.FeatureManifest;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.manifest.RequestManifest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.amazon.mShop.permission.v2.service.ResourceStatus;
import com.amazon.mShop.permission.v2.service.SSNAPPermissionRequest;
import com.amazon.mShop.permission.v2.state.PermissionStateMachine;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

@ReactModule(name = InternalPermissionServiceSSNAPModule.NAME)
public class InternalPermissionServiceSSNAPModule extends ReactContextBaseJavaModule {
    /**
     * Source of the WritableMap that consumeDetailedResult fills; the one-argument constructor
     * uses Arguments::createMap, and the two-argument constructor lets a caller supply any other
     * source.
     */
    public interface WritableMapSupplier {
        WritableMap get();
    }

    public static final String NAME = "InternalPermissionService";

    @Inject
    PermissionStateMachine stateMachine;
    @Inject
    PermissionManifestReader manifestReader;
    @Inject
    FeatureLevelPermissionStorage permissionStorage;
    @Inject
    PermissionChecker permissionChecker;

    private ReactApplicationContext reactContext;

    private WritableMapSupplier writableMapSupplier;

    public InternalPermissionServiceSSNAPModule(ReactApplicationContext reactContext) {
        this(reactContext, Arguments::createMap);
    }

    public InternalPermissionServiceSSNAPModule(ReactApplicationContext reactContext,
                                                WritableMapSupplier writableMapSupplier) {
        super(reactContext);
        // Injection runs before the remaining fields are set and before any React method can be
        // called, so every method can rely on the injected collaborators.
        MShopPermissionComponentProvider.getComponent().inject(this);
        this.reactContext = reactContext;
        this.writableMapSupplier = writableMapSupplier;
    }

    /**
     * Wraps each manifest's own JSON text, joined by commas, in brackets to form a JSON array
     * string: two manifests give "[a,b]" and none gives "[]". No exception is caught here.
     */
    @ReactMethod
    public void getAllFeatureManifests(Promise promise) {
        final List<FeatureManifest> featureManifests = manifestReader.getAllFeatureManifests();
        final ArrayList<String> featureManifestsJSON = new ArrayList<>(featureManifests.size());

        for (FeatureManifest featureManifest : featureManifests) {
            featureManifestsJSON.add(featureManifest.toJSON());
        }

        promise.resolve(String.format("[%s]", TextUtils.join(",", featureManifestsJSON)));
    }

    /**
     * Resolves with the request manifest as JSON; a PermissionManifestException from the reader
     * rejects with its PermissionStatus name as the code.
     */
    @ReactMethod
    public void getManifest(String featureId,
                            String requestId,
                            Promise promise) {
        try {
            SSNAPPermissionRequest request = createPermissionRequest(featureId, requestId);
            final RequestManifest requestManifest = manifestReader.getRequestManifest(request);
            final String requestManifestJSON = requestManifest.toJSON();

            promise.resolve(requestManifestJSON);
        } catch (PermissionManifestException exception) {
            promise.reject(exception.getPermissionStatus().toString(), exception);
        }
    }

    /**
     * Same flow as getManifest, but resolves with the request's metadata as JSON.
     */
    @ReactMethod
    public void getMetadata(String featureId,
                            String requestId,
                            Promise promise) {
        try {
            SSNAPPermissionRequest request = createPermissionRequest(featureId, requestId);
            final String requestMetadataJSON = manifestReader.getRequestMetadata(request).toJSON();

            promise.resolve(requestMetadataJSON);
        }
        catch (PermissionManifestException exception) {
            promise.reject(exception.getPermissionStatus().toString(), exception);
        }
    }

    /**
     * Converts the resource name with PermissionResource.get and asks the checker for the system
     * state against the current activity; an IllegalArgumentException or NullPointerException from
     * these steps rejects with PERMISSION_SERVICE_ERROR.
     */
    @ReactMethod
    public void getSystemPermissionState(String resourceString,
                                         Promise promise) {
        try {
            final PermissionResource permissionResource = PermissionResource.get(resourceString);
            final ResourceStatus permissionStatus = permissionChecker.getSystemPermissionState(permissionResource, getCurrentActivity());
            promise.resolve(permissionStatus.toString());
        } catch (IllegalArgumentException | NullPointerException exception) {
            promise.reject(PermissionStatus.PERMISSION_SERVICE_ERROR.toString(), exception);
        }
    }

    @ReactMethod
    public void requestSystemPermission(String resourceString,
                                        Promise promise) {
        try {
            // The promise is resolved later from the checker's callback with the status name, so
            // only exceptions thrown before or during the request call reject it.
            final PermissionChecker.Callback permissionCallback = permissionStatus -> promise.resolve(permissionStatus.toString());
            final PermissionResource permissionResource = PermissionResource.get(resourceString);
            permissionChecker.requestSystemPermission(permissionResource, getCurrentActivity(), permissionCallback);
        } catch (IllegalArgumentException | NullPointerException exception) {
            promise.reject(PermissionStatus.PERMISSION_SERVICE_ERROR.toString(), exception);
        }
    }

    @ReactMethod
    public void savePermissionState(String featureId,
                                    String requestId,
                                    String state,
                                    Promise promise) {
        try {
            SSNAPPermissionRequest permissionRequest = createPermissionRequest(featureId, requestId);
            // Marks each permission in the request's manifest as requested before the status is
            // stored; because this runs first, an unknown state name still leaves those flags
            // written while the promise is rejected.
            savePermissionRequested(manifestReader.getRequestManifest(permissionRequest));
            // state must be a name accepted by PermissionStatus.valueOf; any other text throws
            // IllegalArgumentException, which rejects the promise.
            permissionStorage.setPermissionStatus(permissionRequest, PermissionStatus.valueOf(state));
            promise.resolve("Done");
        } catch (IllegalArgumentException | NullPointerException | PermissionManifestException e) {
            promise.reject(PermissionStatus.PERMISSION_SERVICE_ERROR.toString(), e);
        }
    }

    private void savePermissionRequested(RequestManifest requestManifest) {
        for (PermissionResource permission: requestManifest.getPermissions()) {
            permissionStorage.setPermissionRequested(permission);
        }
    }

    /**
     * Storage passthroughs: read resolves with whatever the storage returns for the pair, while
     * save and delete resolve "Done" once the storage call returns.
     */
    @ReactMethod
    public void readPermissionStorage(String featureId,
                                      String requestId,
                                      Promise promise) {
        promise.resolve(permissionStorage.read(featureId, requestId));
    }

    @ReactMethod
    public void savePermissionStorage(String featureId,
                                      String requestId,
                                      Promise promise) {
        permissionStorage.save(featureId, requestId);
        promise.resolve("Done");
    }

    @ReactMethod
    public void deletePermissionStorage(String featureId,
                                        Promise promise) {
        permissionStorage.delete(featureId);
        promise.resolve("Done");
    }

    @ReactMethod
    public void showSettings(Promise promise) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + reactContext.getPackageName()));
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity; NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out
        // of the back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        reactContext.startActivity(intent);
        promise.resolve("Done");
    }

    @ReactMethod
    public void completeRequest(String featureId,
                                String requestId,
                                ReadableMap resolveArgs,
                                Promise promise) {
        try {
            // resolveArgs must carry a featureLevel string and a details map; checkNotNull turns a
            // null value into a NullPointerException, which rejects with PERMISSION_SERVICE_ERROR.
            final String featureLevelStatusString = resolveArgs.getString("featureLevel");
            final ReadableMap details = resolveArgs.getMap("details");
            Preconditions.checkNotNull(featureLevelStatusString, "details object doesn't exist.");
            Preconditions.checkNotNull(details, "details object doesn't exist.");
            // All parsing happens on the calling thread, so a bad status or resource name rejects
            // the promise before anything is posted.
            final PermissionStatus featureLevelStatus = PermissionStatus.valueOf(featureLevelStatusString);
            final Map<String, Object> detailsMap = details.toHashMap();
            final Map<PermissionResource, PermissionStatus> permissionStatusMap = convertDetailsMap(detailsMap);
            // The state machine completes on the UI queue thread, and the request with its
            // activity is built there when the runnable runs; the promise resolves "Done" right
            // after posting, before completion has happened.
            reactContext.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    stateMachine.complete(createPermissionRequest(featureId, requestId), featureLevelStatus, permissionStatusMap);
                }
            });
            promise.resolve("Done");
        } catch (IllegalArgumentException | NullPointerException exception) {
            promise.reject(PermissionStatus.PERMISSION_SERVICE_ERROR.toString(), exception);
        }
    }

    /**
     * Maps each details entry to a PermissionResource key and a PermissionStatus value; values are
     * first turned into text with String.valueOf, so a null value becomes "null" and fails
     * valueOf. Any unknown name throws and aborts the whole conversion.
     */
    private Map<PermissionResource, PermissionStatus> convertDetailsMap(
            Map<String, Object> resolveArgs) {
        final Map<PermissionResource, PermissionStatus> map = new HashMap<>();
        for (Map.Entry entry: resolveArgs.entrySet()) {
            map.put(PermissionResource.get((String) entry.getKey()), PermissionStatus.valueOf(String.valueOf(entry.getValue())));
        }
        return map;
    }

    @ReactMethod
    public void getAndroidPermissionString(String permissionSSNAPString,
                                           Promise promise) {
        try {
            // Unlike the other methods, a rejection here uses the exception's message as the error
            // code.
            PermissionResource permissionResource = PermissionResource.get(permissionSSNAPString);
            promise.resolve(permissionResource.androidPermissionString());
        } catch (IllegalArgumentException ex) {
            promise.reject(ex.getMessage(), ex);
        }
    }

    @ReactMethod
    public void isGranted(String featureId,
                          String requestId,
                          Promise promise) {
        // The permission service is fetched from the component on each call rather than injected.
        promise.resolve(getMShopPermissionService().isGranted(createPermissionRequest(featureId, requestId)));
    }

    @ReactMethod
    public void isFeatureLevelGranted(String featureId,
                          String requestId,
                          Promise promise) {
        try {
            SSNAPPermissionRequest permissionRequest = createPermissionRequest(featureId, requestId);
            // The manifest is loaded first because the checker judges the feature-level grant
            // against it; a missing manifest rejects with the exception's status name.
            RequestManifest manifest = manifestReader.getRequestManifest(permissionRequest);

            promise.resolve(permissionChecker.isGrantedOnFeature(permissionRequest, manifest));
        }
        catch (PermissionManifestException exception) {
            promise.reject(exception.getPermissionStatus().toString(), exception);
        }
    }

    /**
     * The details map is ignored; this is requireForFeatureWithRequestTime with a request time of
     * 0.
     */
    @ReactMethod
    public void requireForFeature(String featureId,
                                  String requestId,
                                  ReadableMap details,
                                  Promise promise) {
        requireForFeatureWithRequestTime(featureId, requestId, 0.0d, promise);
    }

    @ReactMethod
    public void requireForFeatureWithRequestTime(String featureId,
                                  String requestId,
                                  Double requestTime,
                                  Promise promise) {
        PermissionServiceInternal permissionService = getMShopPermissionService();
        // The request, and so the current activity, is captured on the calling thread, while
        // requireForFeature runs on the UI queue thread; requestTime is truncated to a long, so
        // 1500.9 becomes 1500. The promise settles only when consumeDetailedResult receives the
        // detailed result.
        SSNAPPermissionRequest request = createPermissionRequest(featureId, requestId);
        Runnable runnable = () -> permissionService.requireForFeature(request, requestTime.longValue())
                .onDetailedResult(permissionResult -> consumeDetailedResult((MShopPermissionResult)permissionResult, promise));
        reactContext.runOnUiQueueThread(runnable);
    }

    private PermissionServiceInternal getMShopPermissionService() {
        return MShopPermissionComponentProvider.getComponent().getPermissionService();
    }

    /**
     * Builds a map from each permission's toString to the name of its status in the result; with
     * no permissions, the promise resolves with an empty map.
     */
    private void consumeDetailedResult(MShopPermissionResult result, Promise promise) {
        WritableMap detailedPermissionResult = writableMapSupplier.get();

        for (PermissionResource permission : result.getPermissions()) {
            detailedPermissionResult.putString(permission.toString(), result.getStatus(permission).name());
        }
        promise.resolve(detailedPermissionResult);
    }

    /**
     * Reads getCurrentActivity at the moment of the call, so the thread and time of the call
     * decide which activity the request carries.
     */
    private SSNAPPermissionRequest createPermissionRequest(String featureId, String requestId) {
        return new SSNAPPermissionRequest(featureId, requestId, getCurrentActivity());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
