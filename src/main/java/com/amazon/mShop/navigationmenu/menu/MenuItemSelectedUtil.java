/*
 * Maps a selected navigation-menu item id to one action: opening an app target through
 * AppNavigator, starting a settings or debug screen, handing help to a separate customer-service
 * app, or running sign-in or sign-out. onMenuItemSelected is the single entry point. It tests the
 * id against known resource ids in an if/else chain, so the first match wins and an unknown id
 * does nothing. Most navigation branches also log a short ref tag through UrlLogger. The private
 * helpers build intents for screens given as a class or as a class name, show failures as toasts
 * and read the buy-it-again address from resources.
 */
package com.amazon.mShop.navigationmenu.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.debug.DebugSettingsActivity;
import com.amazon.mShop.fling.FlingUtils;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.gno.LinkTreeDebugSettingsActivity;
import com.amazon.mShop.kiang.KiangDebugSettingsActivity;
import com.amazon.mShop.mobileads.DebugSettingsActivityForAds;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.navigation.AppNavigator.Target;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.search.SearchDebugSettingsActivity;
import com.amazon.mShop.sso.SSODebugSettingsActivity;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.TreasureTruckUtils;
import com.amazon.mShop.web.MShopWebDebugSettingsActivity;
import com.amazon.mShop.weblab.MShopWeblabDebugActivity;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

/**
 * A class to handle action when a menu item is being selected
 */
public class MenuItemSelectedUtil {

    /*
     * Constants for CS App activation registration via startActivity
     */
    private static final String TAG = MenuItemSelectedUtil.class.getSimpleName();
    /**
     * The help branch checks for this package before handing off; when it is not installed, help
     * falls back to the in-app help target.
     */
    private static final String CS_APP_PACKAGE_NAME = "com.amazon.csapp";
    /**
     * The intent built from this action sets no component or package, so the platform picks
     * whichever installed app handles the action.
     */
    private static final String CS_APP_LAUNCH_ACTION =
            "com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP";
    /**
     * Sent as the Mode and ApplicationHelpContext extras in launchCSApp.
     */
    private static final String CS_APP_MODE = "offline";
    private static final String CS_APP_APPLICATION_HELP_CONTEXT = "AmazonShopping";

    private static final String PATH_CONTACT_US = "/mshop-tablet-android-cu";
    private static final String PATH_HELP = "/mshop-tablet-android-help";
    private static final String WISHLIST_LEFT_NAV_REFTAG_PREFIX = "msh_kd_wl_ntv_lnav_";

    /**
     * The greet item has no branch of its own; the login state decides whether it is handled as
     * the account branch or the sign-in branch.
     */
    public static void onMenuItemSelected(int itemId, BaseActivity activity) {
        if (itemId == R.id.menu_home) {
            AppNavigator.navigate(activity, Target.home);
            UrlLogger.logRefTag("mn_hm");
        } else if (itemId == R.id.menu_your_account || itemId == R.id.menu_greet && User.isLoggedIn()) {
            AppNavigator.navigate(activity, Target.your_account);
            UrlLogger.logRefTag("mn_ya");
        } else if (itemId == R.id.menu_orders) {
            AppNavigator.navigate(activity, Target.your_orders);
            UrlLogger.logRefTag("mn_yo");
        } else if (itemId == R.id.menu_subscriptions) {
            AppNavigator.navigate(activity,
                    Target.your_subscribe_and_save);
            UrlLogger.logRefTag("mn_sns");
        } else if (itemId == R.id.menu_deals) {
            AppNavigator.navigate(activity, Target.deals);
            UrlLogger.logRefTag("mn_deals");
        } else if (itemId == R.id.menu_wishlist) {
            AppNavigator.navigate(activity, Target.your_wish_list);
        } else if (itemId == R.id.menu_settings) {
            final Intent intent = new Intent(activity, DebugSettingsActivity.class);
            activity.startActivity(intent);
        } else if(itemId == R.id.menu_debug_search) {
            final Intent intent = new Intent(activity, SearchDebugSettingsActivity.class);
            activity.startActivity(intent);
        }
        else if (itemId == R.id.menu_help) {
            // Either way, the same help ref tag is logged after the choice.
            if (AppUtils.isAppInstalled(activity, CS_APP_PACKAGE_NAME)) {
                launchCSApp(activity);
            } else {
                AppNavigator.navigate(activity, Target.help);
            }
            UrlLogger.logRefTag("mn_hl");
        } else if (itemId == R.id.menu_one_click_on_or_off) {
            // The one-click item opens the general account target and logs its own tag, mn_1c, so
            // it stays distinguishable from the plain account entry.
            AppNavigator.navigate(activity, Target.your_account);
            UrlLogger.logRefTag("mn_1c");
        } else if (itemId == R.id.menu_change_country) {
            AppNavigator.navigate(activity, Target.change_country);
            UrlLogger.logRefTag("mn_cc");
        } else if (itemId == R.id.menu_customer_preferences) {
            AppNavigator.navigate(activity, Target.customer_preferences);
            UrlLogger.logRefTag("mn_cprefs");
        }else if (itemId == R.id.menu_load_launch_tester) {
            // The target is an explicit component in another package, and nothing here checks that
            // this package is installed before starting it.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.amazon.shoplaunchtest",
                    "com.amazon.shoplaunchtest.ShopTestActivity"));
            activity.startActivity(intent);
        } else if (itemId == R.id.menu_sign_in_sign_out || itemId == R.id.menu_greet
                && !User.isLoggedIn()) {
            // This branch handles the sign-in/out item in any state, and the greet item only when
            // logged out. With an account present and a user logged in, the user is signed out and
            // mn_so is logged. With no account, login starts and mn_si is logged.
            if (SSOUtil.hasAmazonAccount()) {
                if (User.isLoggedIn()) {
                    UrlLogger.logRefTag("mn_so");
                    // The cast means this path needs the calling BaseActivity to be an
                    // AmazonActivity; any other subclass throws ClassCastException here.
                    SSOUtil.getCurrentIdentityType().handleSSOLogout((AmazonActivity) activity);
                }
            } else {
                UrlLogger.logRefTag("mn_si");
                SSOUtil.getCurrentIdentityType().handleSSOLogin(activity, true, false, false, "gno");
            }
        } else if (itemId == R.id.menu_customer_service) {
            AppNavigator.navigate(activity, Target.customer_service);
            UrlLogger.logRefTag("mn_cu");
        } else if (itemId == R.id.menu_app_info) {
            AppNavigator.navigate(activity, Target.app_info);
        } else if (itemId == R.id.menu_gift_cards) {
            AppNavigator.navigate(activity, Target.gift_cards);
        } else if (itemId == R.id.menu_prime) {
            // Prime members and non-members are logged with different ref tags
            String primeRefTag = "mn_tprm";
            // Worked cases: a logged-in Prime member logs mn_yprm, while a logged-out user or a
            // logged-in non-member keeps mn_tprm. Unlike most branches, the tag is logged before
            // navigating.
            if (User.isLoggedIn() && User.getUser().isPrime()) {
                primeRefTag = "mn_yprm";
            }

            UrlLogger.logRefTag(primeRefTag);
            AppNavigator.navigate(activity, Target.prime);
        } else if (itemId == R.id.menu_bia) {
            // Buy-it-again opens as a modal web page from a resource address rather than through
            // an AppNavigator target.
            ActivityUtils.startMShopModalWebActivity(activity, getBiaURL(activity));
        } else if (itemId == R.id.menu_ybh) {
            AppNavigator.navigate(activity, Target.your_recently_viewed_items);
        } else if (itemId == R.id.menu_debug_ads) {
            startActivity(DebugSettingsActivityForAds.class, activity);
        } else if (itemId == R.id.menu_debug_html) {
            startActivity(MShopWebDebugSettingsActivity.class, activity);
        } else if (itemId == R.id.menu_debug_treatment) {
            startActivity(MShopWeblabDebugActivity.class, activity);
        } else if (itemId == R.id.menu_debug_sso) {
            startActivity(SSODebugSettingsActivity.class, activity);
        } else if (itemId == R.id.menu_debug_mas) {
            // These screens are named by string and loaded at run time, so a build without that
            // class only logs an error instead of starting anything.
            startActivity("com.amazon.venezia.url.BaseUrlOverrideActivity", activity);
        } else if (itemId == R.id.menu_debug_fresh) {
            FreshUtils.startFreshDebugActivity(activity);
        } else if (itemId == R.id.menu_debug_kiang) {
            startActivity(KiangDebugSettingsActivity.class, activity);
        } else if (itemId == R.id.menu_debug_voice) {
            startActivity("com.amazon.mShop.voice.assistant.debug.DebugActivity", activity);
        } else if (itemId == R.id.menu_debug_treasure) {
            TreasureTruckUtils.startTreasureDebugActivity(activity);
        } else if (itemId == R.id.menu_debug_fling) {
            FlingUtils.startFlingDebugActivity(activity);
        } else if (itemId == R.id.menu_debug_linktree) {
            startActivity(LinkTreeDebugSettingsActivity.class, activity);
        } else if (itemId == R.id.menu_debug_ssnap) {
            launchSsnapDebugMenu(activity);
        }
    }

    /**
     * Builds an implicit intent with four extras: the app name from marketplace resources, the
     * version name, a fixed help context and the offline mode. It is public, but the help branch
     * calls it only after the install check.
     */
    public static void launchCSApp(BaseActivity activity) {

        Intent intent =
                new Intent(CS_APP_LAUNCH_ACTION);
        intent.putExtra(
                "ApplicationName",
                NavigationMenuModule.getSubcomponent().getMarketplaceResources().getString(
                        "com.amazon.mShop.sharedResources:string/app_name"));
        String currentVersionName = BuildUtils.getVersionName(activity);
        // A null version name is turned into an empty string, so the ApplicationVersion extra is
        // always a non-null String.
        if (currentVersionName == null) {
            currentVersionName = "";
        }
        intent.putExtra("ApplicationVersion", currentVersionName);
        intent.putExtra("ApplicationHelpContext", CS_APP_APPLICATION_HELP_CONTEXT);
        intent.putExtra("Mode", CS_APP_MODE);
        activity.startActivity(intent);

    }

    /**
     * Shows a long toast in two cases: the build has no SSNAP service, or the service is present
     * but unavailable or its launch manager returns false from launchDebugMenu.
     */
    private static void launchSsnapDebugMenu(final BaseActivity callingActivity) {
        final OptionalService<SsnapService> optionalSsnapService = PhoneLibShopKitModule.getComponent().getSsnapService();
        if (!optionalSsnapService.isPresent()) { //SSNAP does not exist in this build, so it is not available.
            displayErrorMessage(callingActivity, "SSNAP does not exist in this build.");
        } else {
            final SsnapService ssnapService = optionalSsnapService.get();
            // The && short-circuits, so launchDebugMenu runs only when isAvailable is true; either
            // false result gives the same weblab message.
            if (!(ssnapService.isAvailable() && ssnapService.getLaunchManager().launchDebugMenu(callingActivity))) {
                displayErrorMessage(callingActivity, "SSNAP is unavailable. Please enable SSNAP's weblab.");
            }
        }
    }

    /**
     * Parses the string resource into a Uri on every call; nothing is cached.
     */
    private static Uri getBiaURL(Context context) {
        final Uri url = Uri.parse(context.getString(R.string.gno_buy_it_again_url));
        return url;
    }

    /**
     * The intent comes from ActivityUtils with -1 as the last argument, the same value the by-name
     * overload below passes.
     */
    private static void startActivity(Class<?> activityClass, BaseActivity callingActivity) {
        final Intent intent = ActivityUtils.getStartActivityIntent(callingActivity, activityClass,
                -1);
        callingActivity.startActivity(intent);
    }

    /**
     * Class.forName resolves the screen at run time; a ClassNotFoundException is logged under TAG
     * and nothing starts. Exceptions thrown by startActivity itself are not caught here.
     */
    private static void startActivity(String activityClassName, BaseActivity callingActivity) {
        try {
            final Class<?> activityClass = Class.forName(activityClassName);
            final Intent intent = ActivityUtils.getStartActivityIntent(callingActivity,
                    activityClass, -1);
            callingActivity.startActivity(intent);
        } catch (ClassNotFoundException ex) {
            DebugUtil.Log.e(TAG, "Failed to load class " + activityClassName, ex);
        }
    }

    /**
     * Uses the long toast duration so the SSNAP messages stay readable.
     */
    private static void displayErrorMessage(final Context context, final String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
