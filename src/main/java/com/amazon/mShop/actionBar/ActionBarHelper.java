/*
 * Forwards each call to the chrome action bar manager, which it fetches from the chrome extension
 * service at call time. It translates between the navigation ActionBarMode and the manager's own
 * mode enum. It can also search a view tree for a search entry. No state is kept.
 */
package com.amazon.mShop.actionBar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Static entry points to the chrome action bar of an activity, for screens that don't hold the
 * {@link ChromeActionBarManager} themselves.
 */
public final class ActionBarHelper {

    private ActionBarHelper() {
    }

    /**
     * The result is not null-checked here; if the service gives no manager, each method below
     * throws NullPointerException.
     */
    private static ChromeActionBarManager getManager() {
        return ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
    }

    public static void updateActionBar(Activity activity, Fragment fragment) {
        getManager().updateActionBar(activity, fragment);
    }

    public static void hideActionBar(Activity activity) {
        getManager().hideActionBar(activity);
    }

    public static void showActionBar(Activity activity) {
        getManager().showActionBar(activity);
    }

    public static void showMiniNavBar(Activity activity) {
        getManager().showMiniNavBar(activity);
    }

    public static void hideMiniNavBar(Activity activity) {
        getManager().hideMiniNavBar(activity);
    }

    public static void onOrientationChanged(Activity activity, SearchEntry searchEntry) {
        getManager().onOrientationChanged(activity, searchEntry);
    }

    /**
     * Only MODAL maps to MODAL; any other value, null included, becomes DEFAULT.
     */
    public static void setActionBarMode(Activity activity, ActionBarMode actionBarMode) {
        getManager().setActionBarMode(activity, actionBarMode == ActionBarMode.MODAL
                ? ChromeActionBarManager.ChromeActionBarMode.MODAL
                : ChromeActionBarManager.ChromeActionBarMode.DEFAULT);
    }

    /**
     * The reverse mapping: every manager mode other than MODAL, null included, reads as DEFAULT.
     */
    public static ActionBarMode getCurrentActionBarMode(Activity activity) {
        return getManager().getCurrentActionBarMode(activity) == ChromeActionBarManager.ChromeActionBarMode.MODAL
                ? ActionBarMode.MODAL
                : ActionBarMode.DEFAULT;
    }

    /**
     * @return the search entry found in view or below it (depth first), or null when there is none.
     */
    public static SearchEntry findSearchEntryAfterSearchMigration(View view) {
        // A view that is itself a SearchEntry wins over its children, and children are tried in
        // index order. For example, if child 0's subtree holds one, child 1 is never visited. A
        // null view gives null.
        if (view instanceof SearchEntry) {
            return (SearchEntry) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SearchEntry found = findSearchEntryAfterSearchMigration(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
