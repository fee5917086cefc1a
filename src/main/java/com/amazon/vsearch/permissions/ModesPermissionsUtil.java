/*
 * Static helpers that ask for or check camera and photo-storage access. When the mShop
 * style-permissions flag is on, checks go to PermissionService under "stylesnap" or
 * "visual_search"; otherwise they use the platform's checkSelfPermission. A null context falls
 * back to the current activity from ContextService. Below Android M, access is reported as
 * granted.
 */
package com.amazon.vsearch.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.modes.ModesCommonListenerUtil;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;

public class ModesPermissionsUtil {

    /**
     * Requests Camera Permissions
     */
    public static void requestCameraPermissions(Fragment fragment, int requestCode) {
        // On versions above Q, no request is made while the hosting activity is finishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                && fragment != null && fragment.getActivity() != null
                && fragment.getActivity().isFinishing()) {
            return;
        }

        // Below Android M this does nothing, since permissions are granted at install time.
        if (fragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    /**
     * Requests Storage Permissions
     */
    public static void requestStoragePermissions(Fragment fragment, int requestCode) {
        // Unlike the camera request, there is no check for a finishing activity here.
        if (fragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * The function checks if camera permission has been granted
     * based on different criteria.
     */
    public static boolean hasCameraPermissions(Context context) {
        // A non-null context must be an Activity, or the cast throws.
        Activity activity = (context == null) ?
                ShopKitProvider.getService(ContextService.class).getCurrentActivity()
                : ((Activity) context);

        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The flags come from the global ModesCommonListenerUtil instance, not from the
                // caller, and the feature id follows the same rule as the manager.
                FeaturesProvider featuesProvider =
                    ModesCommonListenerUtil.getInstance().getModesCommonListeners().getFeaturesProvider();
                if (featuesProvider != null && featuesProvider.isMShopStylePermissionsEnabled()) {
                    String featureId = featuesProvider.isStyleSnapEnabled() ? "stylesnap" : "visual_search";
                    return ShopKitProvider.getService(PermissionService.class).isGranted(
                        new PermissionRequest(featureId,
                            "camera_permission", activity));
                }
                return activity.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            }
            // Below Android M there are no runtime permissions, so any activity counts as granted.
            return true;
        }
        // With no activity available, the permission is reported as not granted.
        return false;
    }

    /**
     * The function checks if external storage permission has been granted
     * based on different criteria.
     */
    public static boolean hasPhotoPermissions(Context context) {
        // Same decision path as the camera check, using "photo_permission" and
        // READ_EXTERNAL_STORAGE.
        Activity activity = (context == null) ? ShopKitProvider.getService(ContextService.class).getCurrentActivity()
                : ((Activity) context);
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FeaturesProvider featuesProvider =
                    ModesCommonListenerUtil.getInstance().getModesCommonListeners().getFeaturesProvider();
                if (featuesProvider != null && featuesProvider.isMShopStylePermissionsEnabled()) {
                    String featureId = featuesProvider.isStyleSnapEnabled() ? "stylesnap" : "visual_search";
                    return ShopKitProvider.getService(PermissionService.class).isGranted(
                        new PermissionRequest(featureId,
                            "photo_permission", activity));
                }
                return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        }
        return false;
    }
}
