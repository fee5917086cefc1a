/*
 * Exposes a React Native native module named "Permissions" that lets JavaScript ask for Android
 * permissions through PermissionService. getConstants publishes the accepted permission names, the
 * permission type names and the interstitial config keys, so scripts can build valid requests.
 * requestAsync turns those names into Android permission strings and reads the interstitial texts.
 * It then builds a RequestPermissionsRequest and settles the promise only from the service
 * callback. The permission map is static, so each constructor call replaces it for every instance.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mShop.permission.service.InterstitialConfiguration;
import com.amazon.mShop.permission.service.PermissionService;
import com.amazon.mShop.permission.service.PermissionType;
import com.amazon.mShop.permission.service.RequestPermissionCallback;
import com.amazon.mShop.permission.service.RequestPermissionsRequest;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The SsnapNativeModule for requesting permissions from shopkit
 */
public class PermissionsModule extends BaseSsnapNativeModule {
    /**
     * Returned by getName; JavaScript reaches the module under this name.
     */
    private static final String MODULE_NAME = "Permissions";

    /**
     * Constant keys for the lists of permissions and permission types in the RequestConfig
     */
    static final String VALID_PERMISSIONS_KEY = "ValidPermissions";
    static final String PERMISSION_TYPES_KEY = "ValidPermissionTypes";
    static final String INTERSTITIAL_CONFIG_KEYS_KEY = "ValidInterstitialConfigKeys";

    /** Constant keys for the request parameters from the request */
    static final String PERMISSIONS_CONFIG_KEY = "permissions";
    static final String PERMISSION_TYPE_CONFIG_KEY = "permissionType";
    static final String INTERSTITIAL_CONFIG_KEY = "interstitialConfig";

    /** Constant keys for the configuration parameters from the interstitial */
    static final String INTERSTITIAL_TITLE_CONFIG_KEY = "title";
    static final String INTERSTITIAL_DESCRIPTION_CONFIG_KEY = "description";
    static final String INTERSTITIAL_ALLOW_BUTTON_TITLE_CONFIG_KEY = "allowButtonTitle";
    static final String FALLBACK_INTERSTITIAL_TITLE_CONFIG_KEY = "fallbackTitle";
    static final String FALLBACK_INTERSTITIAL_DESCRIPTION_CONFIG_KEY = "fallbackDescription";

    /** The mapping from the permission type constant to the actual permissions */
    private static Map<String, String> sValidPermissionsMap;

    /** The mapping from the required/optional constant to the PermissionType enum */
    private static final Map<String, PermissionType> permissionTypesMap =
            ImmutableMap.of("Required", PermissionType.REQUIRED, "Optional", PermissionType.OPTIONAL);

    /** The keys for the interstitial config */
    private static final List<String> interstitialConfigKeys = Arrays.asList(
        INTERSTITIAL_TITLE_CONFIG_KEY, INTERSTITIAL_DESCRIPTION_CONFIG_KEY,
        INTERSTITIAL_ALLOW_BUTTON_TITLE_CONFIG_KEY, FALLBACK_INTERSTITIAL_TITLE_CONFIG_KEY,
          FALLBACK_INTERSTITIAL_DESCRIPTION_CONFIG_KEY);

    /**
     * Besides the constructor lookup, PermissionsModule_MembersInjector assigns this field from
     * its provider, replacing the earlier value when injectMembers runs.
     */
    @Inject
    public PermissionService mPermissionService;

    public PermissionsModule(ReactApplicationContext reactContext) {
        // A null map selects the default table, which holds the single entry CameraPermission →
        // android.permission.CAMERA.
        this(reactContext, null);
    }

    // visible for testing
    PermissionsModule(ReactApplicationContext reactContext, Map<String, String> permissions) {
        super(reactContext);
        // Set at construction from the provider lookup, so requestAsync has a service even if no
        // injection happens.
        mPermissionService = ShopKitProvider.getService(PermissionService.class);
        // The map is static: every construction replaces it for all instances, and getConstants
        // and requestAsync read whichever map was set last.
        sValidPermissionsMap = permissions == null ?
                new ImmutableMap.Builder<String, String>()
                    .put("CameraPermission", "android.permission.CAMERA")
                    .build() : permissions;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        // With the default map this yields ValidPermissions {CameraPermission:
        // android.permission.CAMERA}, ValidPermissionTypes [Required, Optional] in ImmutableMap
        // insertion order, and the five interstitial keys.
        return new ImmutableMap.Builder<String, Object>()
                .put(VALID_PERMISSIONS_KEY, sValidPermissionsMap)
                // the permission type names are exposed as a list
                .put(PERMISSION_TYPES_KEY, new ArrayList<>(permissionTypesMap.keySet()))
                .put(INTERSTITIAL_CONFIG_KEYS_KEY, interstitialConfigKeys).build();
    }

    @ReactMethod
    public void requestAsync(ReadableMap request, final Promise promise) {
        // Entries are the public names, that is the keys of sValidPermissionsMap, not Android
        // permission strings.
        ReadableArray requestedPermissionsArray = request.getArray(PERMISSIONS_CONFIG_KEY);

        // transform the permissions from the enum to the actual permission strings
        Set<String> requestedPermissions = new HashSet<>();
        // The HashSet drops duplicates, so ["CameraPermission", "CameraPermission"] becomes one
        // android.permission.CAMERA entry; an empty array passes with an empty set.
        for (int i = 0; i < requestedPermissionsArray.size(); i++) {
            String permission = sValidPermissionsMap.get(requestedPermissionsArray.getString(i));
            // The first name missing from the map rejects the promise and returns before anything
            // is sent to the service, even if earlier names were valid.
            if (permission == null) {
                promise.reject(null, "Unknown permission: " + requestedPermissionsArray.getString(i));
                return;
            }
            requestedPermissions.add(permission);
        }

        // "Required" and "Optional" map to the enum; this lookup happens before the interstitial
        // check.
        PermissionType permissionType = permissionTypesMap.get(request.getString(PERMISSION_TYPE_CONFIG_KEY));

        // requesting a permission without an interstitial isn't supported on Android,
        // so reject here if there isn't one specified
        if (!request.hasKey(INTERSTITIAL_CONFIG_KEY)) {
            promise.reject(null, "Android does not currently support requesting permissions without an interstitial");
            return;
        }
        // The main interstitial uses title, description and allowButtonTitle; the fallback uses
        // fallbackTitle and fallbackDescription.
        ReadableMap interstitialConfig = request.getMap(INTERSTITIAL_CONFIG_KEY);

        String interstitialTitle = interstitialConfig.getString(INTERSTITIAL_TITLE_CONFIG_KEY);
        String interstitialDescription = interstitialConfig.getString(INTERSTITIAL_DESCRIPTION_CONFIG_KEY);
        String interstitialAllowButtonTitle = interstitialConfig.getString(INTERSTITIAL_ALLOW_BUTTON_TITLE_CONFIG_KEY);

        String fallbackTitle = interstitialConfig.getString(FALLBACK_INTERSTITIAL_TITLE_CONFIG_KEY);
        String fallbackDescription = interstitialConfig.getString(FALLBACK_INTERSTITIAL_DESCRIPTION_CONFIG_KEY);

        // The information interstitial is fullscreen with an allow button, while the fallback is a
        // bottom sheet without one. After build, the request goes to the service, and the promise
        // stays pending until one of the callback methods runs.
        RequestPermissionsRequest permissionServiceRequest = new RequestPermissionsRequest.Builder()
                .activity(getCurrentActivity())
                .permissions(requestedPermissions)
                .permissionType(permissionType)
                .informationInterstitialConfiguration(new InterstitialConfiguration.Builder()
                        .template(InterstitialConfiguration.Template.FULLSCREEN)
                        .title(interstitialTitle)
                        .description(interstitialDescription)
                        .allowButtonTitle(interstitialAllowButtonTitle)
                        .build())
                .fallbackInterstitialConfiguration(new InterstitialConfiguration.Builder()
                        .template(InterstitialConfiguration.Template.BOTTOM_SHEET)
                        .title(fallbackTitle)
                        .description(fallbackDescription)
                        .build())
                .requestPermissionCallback(new RequestPermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        // Resolves with no value; JavaScript only learns that all requested
                        // permissions were granted.
                        promise.resolve(null);
                    }

                    @Override
                    public void onPermissionsDenied(final Set<String> deniedPermissions) {
                        // we don't return any specific indication as to which permissions
                        // were denied
                        promise.reject(null, (String) null);
                    }
                })
                .build();

        // finally - request the permissions
        mPermissionService.requestPermissions(permissionServiceRequest);
    }
}
