package com.amazon.shop.android.apps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.shop.android.util.ProductGroup;

/**
 * Hands the customer to another of the maker's apps, through parental controls: the intent starts
 * only if the device's controls allow the app (or its content library).
 */
public final class AppAction {
    private AppAction() {
    }

    /** Starts the intent that opens the proxy's app, if parental controls allow that app. */
    public static void startProxyActivity(final ParentalControlsActivity pcActivity, final AppProxy proxy,
            final Intent intent) {
        final Activity activity = pcActivity.getActivity();
        ParentalControlsDelegate.checkAccess(activity, proxy.getParentalControlsPermissionName(),
                proxy.getParentalControlsPermissionLibraryName(), intent, proxy.getPackageName(activity));
    }

    /** Starts the intent if parental controls allow the permission (or content library). */
    public static void startProxyActivity(final ParentalControlsActivity pcActivity, final Intent intent,
            final ParentalControlsAdapter.PermissionType permission, final ParentalControlsAdapter.ContentType library) {
        ParentalControlsDelegate.checkAccess(pcActivity.getActivity(), permission, library, intent, null);
    }

    /** Opens the item (ASIN, or sku for audiobooks) of the product group in the app that sells it. */
    public static void launchApp(final ParentalControlsActivity pcActivity, final String refMarker,
            final String productGroup, final String id) {
        final AppProxy proxy = ProductGroup.getProxy(productGroup);
        startProxyActivity(pcActivity, proxy, proxy.getLaunchIntent(pcActivity.getActivity(), refMarker, id));
    }

    /**
     * Opens the item that a store's download uri names in the app that sells it.
     *
     * @return false if the uri is no app's download uri
     */
    public static boolean launchApp(final ParentalControlsActivity pcActivity, final String refMarker, final Uri uri) {
        final ProductGroup group = ProductGroup.getProductGroup(uri);
        if (group == null) {
            return false;
        }
        launchApp(pcActivity, refMarker, group.name(), group.getAsinFromUri(uri));
        return true;
    }
}
