package com.amazon.shop.android.parentalcontrols;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.GlobalControlSettingsProvider;

import java.util.List;

/**
 * Parental controls through the device's global control settings and its parental-controls
 * screens (devices before API 21 without the policy manager).
 */
final class GlobalControlSettingsWrapper {
    private GlobalControlSettingsWrapper() {
    }

    /**
     * Starts the intent unless the device's parental controls must be asked first (a PIN is on):
     * then its access check is started, and ParentalControlsDelegate.evaluateActivityResult starts
     * the intent if it allows. Nothing starts when a non-system app answers the check.
     */
    static void checkAccess(final Activity activity, final ParentalControlsAdapter.PermissionType permission,
            final ParentalControlsAdapter.ContentType library, final Intent intent) {
        final Intent checkAccess = new Intent(ParentalControlsAdapter.CHECK_ACCESS_INTENT);
        final Boolean ask = mustAsk(activity, checkAccess);
        if (ask == null) {
            return;
        }
        if (ask) {
            checkAccess.putExtra(ParentalControlsAdapter.PERMISSION_NAME, permission.toString());
            if (library != null) {
                checkAccess.putExtra(ParentalControlsAdapter.PERMISSION_LIBRARY_NAME, library.toString());
            }
            checkAccess.setPackage(ParentalControlsAdapter.PARENTAL_CONTROLS_PACKAGE);
            activity.startActivityForResult(checkAccess, ParentalControlsAdapter.CHECK_ACCESS_REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Whether the permission may be used now. If a PIN is on, the PIN prompt is started and false
     * returned; its answer comes through ParentalControlsDelegate.evaluateActivityResult.
     */
    static boolean authenticateAccess(final Activity activity, final ParentalControlsAdapter.PermissionType permission) {
        final Intent authenticate = new Intent(ParentalControlsAdapter.AUTHENTICATE_ACCESS_INTENT);
        final Boolean ask = mustAsk(activity, authenticate);
        if (ask == null) {
            return false;
        }
        if (ask) {
            authenticate.putExtra(ParentalControlsAdapter.PERMISSION_NAME, permission.toString());
            authenticate.setPackage(ParentalControlsAdapter.PARENTAL_CONTROLS_PACKAGE);
            activity.startActivityForResult(authenticate, ParentalControlsAdapter.AUTHENTICATE_ACCESS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /** null: refused (a non-system app answers the intent); true: the device must be asked. */
    private static Boolean mustAsk(final Activity activity, final Intent intent) {
        final List<ResolveInfo> handlers = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo handler : handlers) {
            if ((handler.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return null;
            }
        }
        return !handlers.isEmpty() && new GlobalControlSettingsProvider(activity).isPINOn();
    }
}
