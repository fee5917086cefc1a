/*
 * Builds and handles the standard grid options menu for the shop activities. An activity calls
 * inflate to fill its menu from the grid_menu resource, onPrepareOptionsMenu each time the menu
 * opens, and onOptionsItemSelected when an item is picked. Selection either starts a screen
 * directly or records a target activity class, which is then launched with
 * FLAG_ACTIVITY_CLEAR_TOP. Most items also log a short ref marker string through
 * RefMarkerObserver.
 */
package com.amazon.windowshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.localeswitch.LocaleSwitchActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.debug.WSDebugLoadTestUrlActivity;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.recommendations.RecommendationsActivity;
import com.amazon.windowshop.util.WSConfig;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.wishlist.WSWishListActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;

/**
 * Helper methods for displaying standard menus.
 */
public class MenuUtil {
    
    /**
     * Constants for the CSApp intent
     */
    private static final String CS_APP_LAUNCH_ACTION = "com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP";
    /**
     * These constants are used only by the help item, to address the customer service app and fill
     * its launch intent extras.
     */
    private static final String CS_APP_PACKAGE_NAME = "com.amazon.csapp";
    private static final String CS_APP_APPLICATION_HELP_CONTEXT = "AmazonShopping";
    private static final String CS_APP_MODE = "offline";
    
    /**
     * All members are static, so the private constructor stops instances.
     */
    private MenuUtil() { }
    
    /**
     * Inflates a grid menu into a Menu instance for an Activity.
     * @param menu the menu
     * @param activity the activity
     */
    public static void inflate(final Menu menu, final Activity activity) {
        MenuInflater inflater = activity.getMenuInflater();
        // The item ids in this resource are the ones onOptionsItemSelected switches on.
        inflater.inflate(R.menu.grid_menu, menu);
    }
    
    /**
     * Handles a selected item of the standard menu.
     * 
     * @param item the MenuItem with an id defined in menu/grid_menu
     * @param activity the activity
     * @return whether an activity class was started for the item
     */
    public static boolean onOptionsItemSelected(final MenuItem item, final BaseActivity activity) {
        // Stays null for items that start their own screen, and those items then fall through to a
        // false return at the end.
        Class<?> clazz = null;
        
        switch (item.getItemId()) {
            case R.id.menu_recommendation: {
                String recsUrl = WSConfig.getConfigString("recommendationsURL");
                // A non-empty configured URL opens the web page and returns true at once, so no
                // ref marker is logged; an empty or missing one falls back to the native activity.
                if (!Util.isEmpty(recsUrl)) {
                    AppWebActivity.startAppWebActivity(activity, recsUrl);
                    return true;
                } else {
                    clazz = RecommendationsActivity.class;
                    RefMarkerObserver.logRefMarker("mn_recs");
                }
                break;
            }
            case R.id.menu_your_account: {
                clazz = YourAccountActivity.class;
                RefMarkerObserver.logRefMarker("mn_ya");
            }
                break;
            case R.id.menu_wishlist: {
                clazz = WSWishListActivity.class;
                RefMarkerObserver.logRefMarker("mn_wl");
            }
                break;
            // Unlike most branches, the change country and settings items log no ref marker.
            case R.id.menu_change_country:
                clazz = LocaleSwitchActivity.class;
                break;
            case R.id.menu_cart:
                clazz = CartActivity.class;
                RefMarkerObserver.logRefMarker("mn_crt");
                break;
            case R.id.menu_settings:
                clazz = WSDebugSettingsActivity.class;
                break;
            case R.id.menu_one_click_on_or_off: {
                // This is not routed through clazz, so the activity starts without
                // FLAG_ACTIVITY_CLEAR_TOP and the method still returns false.
                final Intent yourAccountIntent = new Intent(activity, YourAccountActivity.class);
                yourAccountIntent.putExtra("intent_one_click_setting", "intent_one_click_setting");
                activity.startActivity(yourAccountIntent);
                RefMarkerObserver.logRefMarker("mn_1c");
            }
                break;
            case R.id.menu_help: {
                // The customer service app is launched only when its package is installed;
                // otherwise help opens as a modal web view of the help_url string.
                if (AppUtils.isAppInstalled(activity, CS_APP_PACKAGE_NAME)) {
                    final Intent intent = new Intent(CS_APP_LAUNCH_ACTION);
                    intent.putExtra("ApplicationName", activity.getResources().getString(R.string.app_name));
                    String versionName = BuildUtils.getVersionName(activity);
                    // A null version name becomes an empty string, so the extra is always a
                    // String.
                    versionName = versionName != null ? versionName : "";
                    intent.putExtra("ApplicationVersion", versionName);
                    intent.putExtra("ApplicationHelpContext", CS_APP_APPLICATION_HELP_CONTEXT);
                    intent.putExtra("Mode", CS_APP_MODE);
                    activity.startActivity(intent);
                } else {
                    ModalWebViewActivity.start(activity, activity.getResources().getString(R.string.help_url));
                }
                // Logged in both branches, whichever help screen opened.
                RefMarkerObserver.logRefMarker("mn_hl");
            }
            break;
            case R.id.menu_load_testurl:
                clazz = WSDebugLoadTestUrlActivity.class;
                break;
            case R.id.menu_store_picker:
                // Starts an implicit intent by action name only, so whichever installed component
                // declares this action handles it.
                activity.startActivity(new Intent("com.amazon.shop.STOREPICKER"));
                break;
            default:
                // Unknown ids return false so the calling activity can handle the item itself.
                return false;
        }
        
        if (clazz != null) {
            final Intent intent = new Intent(activity, clazz);
            // If the target is already in the task, the activities above it are finished and it
            // comes forward, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            return false;
        }
        
        return true;
    }
    
    /**
     * Logs the menu being opened.
     * 
     * @param menu the Menu instance
     * @param activity the BaseActivity
     * @return whether the calling Activity should display the menu
     */
    public static boolean onPrepareOptionsMenu(final Menu menu, final BaseActivity activity) {
        // Logged every time the menu is about to show.
        RefMarkerObserver.logRefMarker("nb_mn");
        
            // Returning true lets the activity display the menu.
            return true;
    }

}
