/*
 * Decides whether companion apps may open and purchases may go ahead, based on parental-control
 * restrictions. Controls apply only on API 21 or later and when isFireDevice reports true;
 * otherwise apps open directly and purchases are reported as not blocked. Restrictions are read as
 * booleans from this app's restrictions bundle through UserManager. Blocked cases ask
 * RestrictionsManager for permission, showing either a blocked-category dialog or a purchase
 * prompt. For purchases, a ParentalControlsReceiver is registered before the request so the
 * response broadcast reaches the PurchaseCallback.
 */
package com.amazon.mShop.parentalControlsService;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.UserManager;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.parentalControlsServiceApi.AppType;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.mShop.parentalControlsServiceApi.PurchaseCallback;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Provides access to parental control restrictions set for the application.
 * <p/>
 * The service determines whether a parental control for "protect purchases"
 * has been set and whether a certain type of app is allowed to be opened.
 */
public class ParentalControlsServiceImpl implements ParentalControlsService {

    private static final String TAG = "ParentalControlsService";
    /**
     * Request type sent to RestrictionsManager for the blocked-app dialog.
     */
    private static final String PURCHASE_DIALOG_ID = "com.amzon.windowshop.blockedDialog.REQUEST_ID";
    private static final String BLOCK_DIALOG = "BLOCK_DIALOG";
    private static final String BLOCK_CATEGORY = "BLOCK_CATEGORY";
    /**
     * PROTECT_PURCHASE is the restrictions-bundle key that is checked, while PROTECT_PURCHASE_KEY
     * is sent as the request type of the purchase permission request.
     */
    private static final String PROTECT_PURCHASE = "PASSWORD_PROTECT_PURCHASE";
    protected static final String PROTECT_PURCHASE_KEY = "PASSWORD_PROTECT_PURCHASE_MSHOP";

    /**
     * Restrictions-bundle keys for app categories; each is read as a boolean that defaults to
     * false when absent.
     */
    private static final String BOOKS_BLOCKED_KEY = "BOOKS_BLOCKED";
    private static final String AUDIBLE_BLOCKED_KEY = "AUDIO_BOOK_BLOCKED";
    private static final String AUDIBLE_STORE_BLOCKED_KEY = "AUDIO_BOOK_STORE_BLOCKED";
    private static final String NEWSSTAND_BLOCKED_KEY = "NEWSSTAND_BLOCKED";

    /**
     * A second package name checked only for AppType.AUDIBLE, when the AppType's own package is
     * not installed.
     */
    private static final String AUDIBLE_NEW_PACKAGE_NAME = "com.audible.application.kindle";

    /**
     * Returns true only when startActivity ran. Null arguments and blocked or missing apps give
     * false, as does ActivityNotFoundException on the guarded launch.
     */
    @Override
    public boolean startAmazonApp(final Context context, final Intent appIntent, final AppType appType) {
        if ((context == null) || (appIntent == null) || (appType == null)) {
            Log.e(TAG, "startAmazonApp: One or more parameters is null");
            return false;
        }

        if (!isParentalControlsEnabled()) {
            // This launch is outside the try block, so an ActivityNotFoundException here reaches
            // the caller.
            context.startActivity(appIntent);
            return true;
        }

        // BOOKS and NEWSSTAND each have one key, while AUDIBLE is blocked if either of its two
        // keys is set. Any app type whose package is missing also gets the dialog.
        // Short-circuiting means the package lookup runs only when no key blocked the app.
        if (((AppType.BOOKS == appType) && getRestrictionsBundleBoolean(context, BOOKS_BLOCKED_KEY))
            || ((AppType.NEWSSTAND == appType) && getRestrictionsBundleBoolean(context, NEWSSTAND_BLOCKED_KEY))
            || ((AppType.AUDIBLE == appType) && (getRestrictionsBundleBoolean(context, AUDIBLE_BLOCKED_KEY)
                    || getRestrictionsBundleBoolean(context, AUDIBLE_STORE_BLOCKED_KEY)))
            || (!doesPackageExist(appType, context))) {

            // The app is blocked or missing, so request the blocked dialog instead of opening it
            PersistableBundle dialogPayload = new PersistableBundle();
            // Both payload values are stored as strings, so the flag is the string "true" and not
            // a boolean.
            dialogPayload.putString(BLOCK_DIALOG, "true");
            dialogPayload.putString(BLOCK_CATEGORY, appType.getBlockCategory());

            // No receiver is registered for this request, so the method returns false whatever the
            // user answers.
            requestPermission(context, PURCHASE_DIALOG_ID, dialogPayload);
            return false;
        }

        try {
            context.startActivity(appIntent);
            return true;
        } catch (final ActivityNotFoundException e) {
            Log.e(TAG, "startAmazonApp: the requested activity to start could not be found");
        }

        return false;
    }

    /**
     * On the unblocked paths the callback runs at once on the calling thread; on the protected
     * path it runs later, when the receiver gets the permission response.
     */
    @Override
    public void checkForPurchase(final PurchaseCallback callback) {
        if (callback == null) {
            Log.e(TAG, "checkForPurchase: the PurchaseCallback is null");
            return;
        }

        if (!isParentalControlsEnabled()) {
            callback.onPurchaseNotBlocked();
            return;
        }

        // The application context is used to register the receiver, so registration is not tied to
        // any activity.
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();

        if (getRestrictionsBundleBoolean(context, PROTECT_PURCHASE)) {
            // The receiver is registered before the request so the response cannot arrive unheard.
            // Only senders holding "permission.ALLOW_BROADCAST" are accepted, and the receiver
            // unregisters itself on the first response it gets.
            final IntentFilter filter = new IntentFilter("android.content.action.PERMISSION_RESPONSE_RECEIVED");
            context.registerReceiver(new ParentalControlsReceiver(callback),
                                     filter,
                                     "permission.ALLOW_BROADCAST",
                                     null);
            PersistableBundle dialogPayload = new PersistableBundle();
            requestPermission(context, PROTECT_PURCHASE_KEY, dialogPayload);
        } else {
            callback.onPurchaseNotBlocked();
        }
    }

    @Override
    public boolean isParentalControlsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
               ShopKitProvider.getService(DeviceInformation.class).isFireDevice();
    }

    /**
     * A key missing from the restrictions bundle reads as false.
     */
    private static boolean getRestrictionsBundleBoolean(final Context context, final String restrictionKey) {
        final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

        final Bundle bundle = userManager.getApplicationRestrictions(context.getPackageName());
        return bundle.getBoolean(restrictionKey, false);
    }

    private static void requestPermission(Context context, String type, PersistableBundle requestBundle) {
        final RestrictionsManager restrictionsManager =
                (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        restrictionsManager.requestPermission("android.content.action.REQUEST_PERMISSION",
                                              type, requestBundle);
    }

    /**
     * NameNotFoundException from the lookup means the package is not installed. For example,
     * AUDIBLE with its AppType package missing but AUDIBLE_NEW_PACKAGE_NAME present gives true.
     */
    private static boolean doesPackageExist(final AppType appType, final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        boolean doesPackageExist = true;
        try {
            packageManager.getPackageInfo(appType.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            doesPackageExist = false;
        }

        // Audible may also be installed under a newer package name
        if (!doesPackageExist && AppType.AUDIBLE == appType) {
            doesPackageExist = doesNewAudiblePackageExist(packageManager);
        }

        return doesPackageExist;
    }

    private static boolean doesNewAudiblePackageExist(final PackageManager packageManager) {
        boolean doesPackageExist = true;
        try {
            packageManager.getPackageInfo(AUDIBLE_NEW_PACKAGE_NAME, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            doesPackageExist = false;
        }

        return doesPackageExist;
    }
}
