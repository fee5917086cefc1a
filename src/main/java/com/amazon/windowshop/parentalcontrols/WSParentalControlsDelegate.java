package com.amazon.windowshop.parentalcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.GlobalControlSettingsProvider;

import com.amazon.windowshop.android.WindowshopBaseActivity;

import java.util.List;

/**
 * Utility class for checking whether PIN-based parental controls are blocking access to the Kindle Store.
 */
public class WSParentalControlsDelegate {

    private static final String CHECK_ACCESS_INTENT_NAME = "com.lab126.settings.CHECK_ACCESS";
    private static final String AUTHENTICATE_ACCESS_INTENT_NAME = "com.lab126.settings.AUTHENTICATE_ACCESS";
    /**
     * Checks whether PIN-based parental controls are blocking access to the Kindle Store. The caller
     * should check for various device-level controls prior to calling this method.
     *
     * @param permissionName The name of the permission to check
     * @param permissionLibraryName The library where the permission comes from
     * @param callback denied() is called if a non-system application handles the check access intent.
     * <br/>If a PIN is on, the parental controls check access activity is started for a result instead.
     * <br/>Otherwise allowed() is called.
     */
    public static void checkAccess(final Activity parentActivity, String permissionName, String permissionLibraryName, final ParentalControlsCallback callback) {
        PackageManager packageManager = parentActivity.getPackageManager();
        Intent intent = new Intent(CHECK_ACCESS_INTENT_NAME);
        List<ResolveInfo> resolvedIntentList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A single handler without FLAG_SYSTEM denies access at once, before the PIN state is
        // read.
        for (ResolveInfo ri : resolvedIntentList) {
        	ApplicationInfo appInfo = ri.activityInfo.applicationInfo;
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                callback.denied();
                return;
            }
        }

        // With no handler at all, or with the PIN off, access is allowed without prompting.
        if ((resolvedIntentList.size() > 0) && new GlobalControlSettingsProvider(parentActivity).isPINOn()) {
            Intent chekcAccessIntent = new Intent(CHECK_ACCESS_INTENT_NAME);
            chekcAccessIntent.putExtra("com.lab126.settings.PERMISSION_NAME", permissionName);
            chekcAccessIntent.putExtra("com.lab126.settings.PERMISSION_LIBRARY_NAME", permissionLibraryName);
            // Restricting the intent to this package keeps other matching handlers from receiving
            // it.
            chekcAccessIntent.setPackage("com.lab126.parentalcontrols");
            // The outcome arrives later through onActivityResult with request code 14. The
            // callback is not invoked on this path.
            parentActivity.startActivityForResult(chekcAccessIntent, 14);
        } else {
            callback.allowed();
        }
    }
    
    /**
     * Authenticates with parental controls application.
     *
     * @param parentActivity Activity that is launching the com.lab126.settings.AUTHENTICATE_ACCESS intent
     * @param permissionName The name of the permission to authenticate
     * @param callback denied() is called if a non-system application handles the authenticate access intent.
     * <br/>If a PIN is on, the parental controls authenticate access activity is started for a result instead.
     * <br/>Otherwise allowed() is called.
     */
    
    public static void authenticateAccess(final Activity parentActivity, String permissionName, final ParentalControlsCallback callback) {
        PackageManager packageManager = parentActivity.getPackageManager();
        Intent intent = new Intent(AUTHENTICATE_ACCESS_INTENT_NAME);
        List<ResolveInfo> resolvedIntentList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo ri : resolvedIntentList) {
        	ApplicationInfo appInfo = ri.activityInfo.applicationInfo;
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                callback.denied();
                return;
            }
        }

        if ((resolvedIntentList.size() > 0) && new GlobalControlSettingsProvider(parentActivity).isPINOn()) {
            Intent checkAccessIntent = new Intent(AUTHENTICATE_ACCESS_INTENT_NAME);
            checkAccessIntent.putExtra("com.lab126.settings.PERMISSION_NAME", permissionName);
            checkAccessIntent.setPackage("com.lab126.parentalcontrols");
            // Request code 13 keeps this result apart from the check-access result (14).
            parentActivity.startActivityForResult(checkAccessIntent, 13);
        } else {
            callback.allowed();
        }
    }    

    /**
     * Starts the purchase activity from the given intent, and checks for authentication if appropriate. It handles authenticating access to the com.lab126.settings.purchase permission.
     *
     * @param context
     * @param intent
     */
    public static void startPurchaseActivity(final Activity context, final Intent intent) {
        // Contexts that are not a WindowshopBaseActivity start nothing, and a denial also leaves
        // the intent unstarted.
        if (context instanceof WindowshopBaseActivity) {
            ((WindowshopBaseActivity) context).authenticateParentalControlsAccess("com.lab126.settings.purchase", new ParentalControlsCallback() {

                @Override
                public void allowed() {
                    context.startActivity(intent);
                }

                @Override
                public void denied() {
                }

            });
        }
    }

    /**
     * Checks whether parental controls are blocking access to the Kindle Store.
     *
     * @param context
     * @return true if parental controls are blocking access to the Kindle Store
     */
    public static boolean isDeviceControlsBlockingStores(final Context context) {
        boolean deviceControlsBlockingStores = false;
        GlobalControlSettingsProvider globalControlSettingsProvider = new GlobalControlSettingsProvider(context);
        // Blocking requires both an enabled device policy and the "protect.kindlestore"
        // permission.
        if (globalControlSettingsProvider.isDevicePolicyEnabled()) {
            if (globalControlSettingsProvider.getPermissionValue("protect.kindlestore")) {
                deviceControlsBlockingStores = true;
            }
        }
        return deviceControlsBlockingStores;
    }

    /**
     * Shows a message that the Kindle Store is blocked.
     */
    public static void showDeviceControlsMessage(final Context context) {
        // Unlike checkAccess, no package is set here, so any matching handler can receive the
        // intent.
        Intent intent = new Intent(CHECK_ACCESS_INTENT_NAME);
        intent.putExtra("com.lab126.settings.PERMISSION_NAME", "protect.kindlestore");
        // Needed because the caller may pass a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
