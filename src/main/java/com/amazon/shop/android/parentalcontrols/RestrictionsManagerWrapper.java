package com.amazon.shop.android.parentalcontrols;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This is only reached from API 21 on, because RestrictionsManager and PersistableBundle exist
 * from that level.
 */
public class RestrictionsManagerWrapper {

    /**
     * This is a mapping between package names of apps and the corresponding block category name.
     * 
     * This map only hold entries for apps which should be blocked when the Parental Controls switch is turned off.
     */
    private final static Map<String, String> PARENTAL_CONTROLS_RESTRICTIONS_MAP = new HashMap<String, String>();

    static {
        // These entries are only read when the target package is not installed. A package without
        // an entry gets no dialog.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.cloud9", "BROWSER");
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.android.calendar", "MESSAGING");
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.android.contacts", "MESSAGING");
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.camera", "CAMERA");
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.geo.client.maps", "MAPS"); // This is MAPS.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.magicwindow", "MAGIC_WINDOW"); // This is MAGIC_WINDOW.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.audible.application.store", "ALL_STORE"); // This is ALL_STORE.

        /* Stores */
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.windowshop", "ALL_STORE"); // ALL_STORE...

        /* Specific Stores... */
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.audible.application.kindle", "AUDIOBOOKS");   //Audiobooks store.
        // This key was already put above. HashMap keeps the last value, so this package maps to
        // AUDIOBOOKS.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.audible.application.store", "AUDIOBOOKS");    //Audiobooks store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.kindle", "BOOKS");                     //Books store: Kindle.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.mp3", "MUSIC");                        // Music store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.avod", "VIDEOS");                      //Videos store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.zico", "DOCS");                        //Docs store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.venezia", "APPS");                     //Apps store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.ags.app", "APPS");                     //Apps store.
        PARENTAL_CONTROLS_RESTRICTIONS_MAP.put("com.amazon.photos", "GALLERY");                   // Gallery.

    }

    /**
    * Intents waiting for purchase authentication, keyed by the request type passed to
    * Restrictions Manager's requestPermission().
    */
    private final static Map<String, Intent> PURCHASE_INTENT_MAP = new HashMap<String, Intent>();

    /**
     * Checks to see if the given target package is available.
     * If available, it launches the intent.
     * If not, brings up the block dialog for the package's category.
     *
     * @param permissionType The permission that is being checked.
     */
    @SuppressLint("InlinedApi")
    public static void checkAccess(final Activity calledFromActivity, final ParentalControlsAdapter.PermissionType permissionType, final ParentalControlsAdapter.ContentType libraryName, final Intent intent, String targetPackage) {
        // Only the browser permission has a default package when none is passed.
        if(targetPackage == null && permissionType.equals(ParentalControlsAdapter.PermissionType.BROWSER)) {
            targetPackage = "com.amazon.cloud9";
        }

        // Whether the package is installed is the whole access test here. If it is installed, the
        // intent is started.
        boolean doesExist = doesPackageExist(targetPackage, calledFromActivity);
        if (!doesExist) {
            String blockString = PARENTAL_CONTROLS_RESTRICTIONS_MAP.get(targetPackage);
            // A missing package with no category produces neither the intent nor a dialog.
            if(blockString != null) {
                PersistableBundle restrictionExtras = new PersistableBundle();
                // Both values are stored as strings, including "true".
                restrictionExtras.putString ("BLOCK_DIALOG", "true");
                restrictionExtras.putString ("BLOCK_CATEGORY", blockString);

                RestrictionsManager rpm = (RestrictionsManager) (calledFromActivity.getSystemService(Context.RESTRICTIONS_SERVICE));
                rpm.requestPermission(RestrictionsManager.ACTION_REQUEST_PERMISSION,
                        "com.amzon.windowshop.blockedDialog.REQUEST_ID", restrictionExtras);
            }
        } else {
            calledFromActivity.startActivity(intent);
        }
    }

    /**
     * Requests purchase authentication when purchases are password protected.
     *
     * @param calledFromActivity Current activity.
     * @param intent Intent used to start the next activity when parental controls allow.
     * @return true if purchases are not password protected.
     */
    @SuppressLint("InlinedApi")
    public static boolean authenticateAccess(final Activity calledFromActivity, final ParentalControlsAdapter.PermissionType permissionType, final Intent intent) {
        boolean result = false;
        UserManager aum;
        boolean purchaseProtected = false;
        aum = (UserManager) (calledFromActivity.getSystemService(Context.USER_SERVICE));
        // Restrictions are read for this app's own package. A missing key counts as not protected.
        Bundle applicationRestrictions = aum.getApplicationRestrictions(calledFromActivity.getPackageName());
        purchaseProtected = applicationRestrictions.getBoolean("PASSWORD_PROTECT_PURCHASE", false);
        
        if (!purchaseProtected) {
            result = true;
        } else {
            // The intent is stored under the same fixed ID passed to requestPermission below. Only
            // one purchase intent can be pending, and a newer one replaces the older.
            addIntentToIntentsMap("PASSWORD_PROTECT_PURCHASE_WINDOWSHOP", intent);
            
            PersistableBundle restrictionExtras = new PersistableBundle();
            
            RestrictionsManager rpm = (RestrictionsManager) (calledFromActivity.getSystemService(Context.RESTRICTIONS_SERVICE));
            rpm.requestPermission(RestrictionsManager.ACTION_REQUEST_PERMISSION,
                    "PASSWORD_PROTECT_PURCHASE_WINDOWSHOP", restrictionExtras);
            
        }
        // False means a permission request was sent, so the caller must not start the intent
        // itself.
        return result;
    }
    
    private static boolean doesPackageExist(String targetPackage, Activity calledFromActivity) {
        PackageManager pm = calledFromActivity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    protected static void addIntentToIntentsMap(String requestType, Intent intent) {
        // put() replaces any intent already stored for the same request type.
        PURCHASE_INTENT_MAP.put(requestType, intent);
    }
    protected static void clearIntentsMap() {
        // The map is static, so stored intents stay for the life of the process until cleared
        // here.
        PURCHASE_INTENT_MAP.clear();
    }
}
