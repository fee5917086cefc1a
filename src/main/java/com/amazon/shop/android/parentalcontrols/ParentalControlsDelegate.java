package com.amazon.shop.android.parentalcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * A helper class to perform operations with Parental Controls on behalf of applications.
 * Applications can implement code using methods available via this class to respect 
 * and enforce Parental Controls restrictions on their own activities, without having
 * to write any code that is specific to operating system versions.
 */
public class ParentalControlsDelegate
{
    /**
     * Implements logic to start the next activity in the flow, based on the results from
     * calling the Parental Controls activities for handling PIN entry.
     *
     * You can use this in response how you might use onActivityResult in your parental
     * controls guarded Activity.
     *
     * @param requestCode Request code from the onActivityResult.
     * @param resultCode Result code from the onActivityResult.
     * @param data Data returned by the startActivity call in the onActivityResult.
     * @param calledByActivity The activity used to start the next activity.
     * @param nextActivity The next activity in your parental control flow. If no next activity
     *                      is to follow the call, pass null.
     *
     * @return
     *          true if the request code belongs to parental controls, telling the caller that
     *          the call was consumed in this method.
     */
    public static boolean evaluateActivityResult(final int requestCode, final int resultCode,
                                                 final Intent data,
                                                 final Activity calledByActivity,
                                                 final Intent nextActivity) {

        // The return value only says whether the request code belongs to parental controls. It is
        // true even when the result was cancelled or nextActivity is null, so the caller should
        // treat the result as consumed either way.
        boolean startProcessed = ParentalControlsAdapter.isValidRequestCode(requestCode);


        // All three must hold before anything starts. A cancelled or failed PIN prompt starts no
        // activity.
        if (startProcessed && (nextActivity != null) && (Activity.RESULT_OK == resultCode)) {
            // The password has been correctly entered.
            if (nextActivity.hasExtra("com.amazon.windowshop.displayMode")) {
                // Intents carrying the display-mode extra are started for a result with request
                // code 15, so the caller's onActivityResult sees how they finish. Other intents
                // are started without waiting for a result.
                calledByActivity.startActivityForResult(nextActivity, 15);
            } else {
                calledByActivity.startActivity(nextActivity);
            }
        }

        return startProcessed;
    }

    /**
     * Implements logic to verify that a particular functionality
     * can be used by a user on the current device.
     *
     * @param permissionName - The name of the permission that is being checked.
     * @param libraryName - The name of the main library corresponding to the intent being passed. 
     *                      Ex: MUSIC, VIDEOS, etc.
     * @param target - The intent which is used to start the next activity.
     * @param srcActivity - The package name of the target, used on newer platform versions.
     */
    public static void checkAccess(final Activity activity, final ParentalControlsAdapter.PermissionType permissionName, final ParentalControlsAdapter.ContentType libraryName, final Intent target, final String srcActivity) {
        // The order of these checks matters. From API 21 on, the RestrictionsManager path is
        // always taken, even if the policy manager is present. The policy manager is only
        // considered on older releases. Only the first path receives srcActivity.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            RestrictionsManagerWrapper.checkAccess(activity, permissionName, libraryName, target, srcActivity);
        } else if ( ParentalControlsAdapter.usePolicyManager() ) {
            PolicyManagerWrapper.checkAccess(activity, permissionName, libraryName, target);
        } else {
            GlobalControlSettingsWrapper.checkAccess(activity, permissionName, libraryName, target);
        }
    }
    

    /**
     * Authenticates access for the given permission and starts the next intent
     * when no further confirmation is needed.
     *
     * @param activity The activity calling this method.
     * @param permissionName The permission to be checked
     * @param nextIntent The intent that needs to be called upon successful authentication.
     */
    public static void authenticateAccess(final Activity activity, final ParentalControlsAdapter.PermissionType permissionName, final Intent nextIntent) {
        
        // True means no prompt was started, so the intent is launched here. False means either a
        // prompt or permission request is pending, or access is denied.
        boolean successfulAuth = authenticateAccessHelper(activity, permissionName, nextIntent);
        if ( successfulAuth ) {
            activity.startActivity(nextIntent);
        }
    }
      
    public static boolean authenticateAccessHelper(Activity activity, final ParentalControlsAdapter.PermissionType permissionName, final Intent nextIntent) {
          
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = RestrictionsManagerWrapper.authenticateAccess(activity, permissionName, nextIntent);
        } else if(ParentalControlsAdapter.usePolicyManager()) {
            // Only the RestrictionsManager path takes nextIntent and keeps it in its intent map.
            // The older paths ignore it.
            result = PolicyManagerWrapper.authenticateAccess(activity, permissionName);
        } else {
            result = GlobalControlSettingsWrapper.authenticateAccess(activity, permissionName);
        }
        return result;
    }

    /**
     * Start the activity triggered when a user tries to purchase.
     * @param context Current context.
     * @param nextIntent Intent used to start the next activity when parental controls allow.
     */
    public static void startPurchaseActivity(final Activity context,
                                             final Intent nextIntent) {
        
        // Nothing happens for activities that are not ParentalControlsActivity instances. The
        // intent is handed to the activity before authentication, so it is already set if a prompt
        // is started.
        if(context instanceof ParentalControlsActivity) { 
            ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity)context;
            parentalControlsActivity.setParentalControlsIntent(nextIntent);
            authenticateAccess(context, ParentalControlsAdapter.PermissionType.PURCHASE, nextIntent);
        }
    }

    /**
     * Checks to see if device controls on this device are blocking store access.
     * @param context
     * @return true if blocked.
     */
    public static boolean isDeviceControlsBlockingStores(final Context context) {
        if ( ParentalControlsAdapter.usePolicyManager() ) {
            // On policy manager devices, either the store or the web app permission being disabled
            // counts as blocked. Other devices check KINDLESTORE only.
            return PolicyManagerWrapper.isStoreBlocked(context, ParentalControlsAdapter.PermissionType.KINDLESTORE, ParentalControlsAdapter.PermissionType.WEBAPP);
        }

        return ParentalControlsAdapter.isDevicePolicyEnabled(context, ParentalControlsAdapter.PermissionType.KINDLESTORE);
    }

    /**
    * Show the device controls dialog message.  Note: Only call this after isDeviceControlsBlockingStores
    * has already returned true.
    * @param context
    */
    public static void showDeviceControlsMessage(final Context context) {
        if ( ParentalControlsAdapter.usePolicyManager() ) {
            // Uses the PM specific intent to show the store blocked message.
            Intent dummyIntent = PolicyManagerWrapper.getStoreBlockedIntent(context);
            context.startActivity(dummyIntent);
        } else {
            // Without the policy manager, the blocked message is requested through the
            // check-access intent with the KINDLESTORE permission as its extra.
            Intent intent = new Intent(ParentalControlsAdapter.CHECK_ACCESS_INTENT);
            intent.putExtra(ParentalControlsAdapter.PERMISSION_NAME, ParentalControlsAdapter.PermissionType.KINDLESTORE.toString());
            // The context may not be an Activity. Starting an activity from a non-activity context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    /**
     * Clear the Intent Map created in RestrictionsManagerWrapper
     */
    public static void clearIntentsMap() {
        // The intent map is only filled on the RestrictionsManager path, so older releases have
        // nothing to clear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RestrictionsManagerWrapper.clearIntentsMap();
        }
    }
}
