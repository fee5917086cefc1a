package com.amazon.vsearch.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.modes.ModesCommonListenerUtil;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;

/**
 * Camera permission check of the card scan features (gift_card_scan, credit_card_scan). With the
 * card's permissions experiment on, PermissionService answers for the feature, as
 * A9VSAndroidFragment then asks it; otherwise the plain runtime permission does.
 */
public final class CardsPermissionsUtil {

    private CardsPermissionsUtil() {
    }

    public static boolean hasCardsCameraPermissions(Activity activity, String featureId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        FeaturesProvider featuresProvider =
                ModesCommonListenerUtil.getInstance().getModesCommonListeners().getFeaturesProvider();
        boolean usesPermissionService = "gift_card_scan".equals(featureId)
                ? featuresProvider.isMShopGiftCardPermissionsEnabled()
                : featuresProvider.isMShopCreditCardPermissionsEnabled();
        if (usesPermissionService) {
            return ShopKitProvider.getService(PermissionService.class).isGranted(
                    new PermissionRequest(featureId, "camera_permission", activity));
        }
        return activity.checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
