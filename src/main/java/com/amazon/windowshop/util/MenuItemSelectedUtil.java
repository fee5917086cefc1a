/*
 * Maps an options menu item id to its action for the given activity. The home item posts a weblab
 * metrics record and goes home. Other items log a ref marker and open an activity, a web page or
 * an external app. Items mapped to an activity class are launched together at the end with one
 * intent, and the result reports whether the selection counts as handled.
 */
package com.amazon.windowshop.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.android.weblab.WeblabUtils.WeblabCallMetricsListener;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.ClientLogInfo;
import com.amazon.rio.j2me.client.services.mShop.ClientMetric;
import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;
import com.amazon.rio.j2me.client.services.mShop.FeatureExperience;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.MShopLogoutHelper;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.debug.WSDebugLoadTestUrlActivity;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.grid.GridLauncher;
import com.amazon.windowshop.home.HomeLauncherActivity;
import com.amazon.windowshop.locale.LocaleSwitchActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.wishlist.WSWishListActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.util.Vector;

/**
 * <code>MenuItemSelectedUtil</code> is a utility class to handle selected menu items.
 */
public final class MenuItemSelectedUtil {

    /**
     * Call on onOptionsItemSelected from a Activity
     * Performs the action of the selected menu item.
     *
     * @param itemId       The Id of the selected menu item
     * @param baseActivity The activity where the Menu Item was selected from.
     * @return true if the selection was handled, otherwise false
     */
    public static boolean onMenuItemSelected(int itemId, BaseActivity baseActivity) {
        Class<?> clazz = null;
        // Assigned exactly once on each path; it is true only for the home item and for items that
        // set clazz, so branches that start their own target or do nothing leave it false, apart
        // from the logout prompt, which returns true directly.
        final boolean handled;
        if (itemId == R.id.menu_home) {
            // Log a weblab call
            String featureName = FeatureController.Experiment.Windowshop_Noop_Weblab.name();
            FeatureController.Path path = FeatureController.Experiment.Windowshop_Noop_Weblab.getPath();
            // The experience records the experiment's enum name as the feature and its current
            // path's name as the treatment; it is the only feature in the log info.
            FeatureExperience experience = new FeatureExperience();
            experience.setFeatureName(featureName);
            experience.setTreatment(path.name());
            ClientLogInfo logInfo = new ClientLogInfo();
            Vector<FeatureExperience> features = new Vector<>();
            features.add(experience);
            logInfo.setFeatures(features);
            logInfo.setPageAssemblyType("main");
            if (!Util.isEmpty("MetricsMShop")) {
                logInfo.setPageType("MetricsMShop");
            }
            Vector<ClientMetric> metricList = new Vector<>();
            ClientMetric metric = new ClientMetric();
            metric.setName("ld");
            metric.setTime(1000);
            metricList.add(metric);
            // Bundles the log info and the one-item metric list into the payload posted below.
            ClientMetrics metrics = new ClientMetrics();
            metrics.setLogInfo(logInfo);
            metrics.setMetrics(metricList);
            WeblabCallMetricsListener callback = new WeblabCallMetricsListener();
            // Metrics are posted before going home; WeblabCallMetricsListener is the callback.
            AndroidPlatform.getInstance().getMShopService().postMetrics(metrics, callback);

            // The code does not wait on the callback before going home.
            HomeLauncherActivity.goHome(baseActivity);
            handled = true;
        } else {
            // Branches that set clazz defer the launch to the shared step at the end; the others
            // start their target themselves.
            if (itemId == R.id.menu_your_account) {
                clazz = YourAccountActivity.class;
                RefMarkerObserver.logRefMarker("mn_ya");
            } else if (itemId == R.id.menu_orders) {
                clazz = YourOrdersActivity.class;
                RefMarkerObserver.logRefMarker("ya_or");
            } else if (itemId == R.id.menu_subscriptions) {
                // The subscriptions URL comes from a string resource and is passed with the
                // elapsed realtime at the moment of selection.
                AppWebActivity.startAppWebActivity(baseActivity, baseActivity.getResources().getString(R.string.sns_mys_page), "SubscribeAndSave", SystemClock.elapsedRealtime());
            } else if (itemId == R.id.menu_deals) {
                // withAppendedPath adds deals as an encoded path segment to the mobile service
                // base URL for this activity.
                String dealsUrl = Uri.withAppendedPath(Uri.parse(WSAppUtils.getMobileServiceUrl(baseActivity)), "deals").toString();
                AppWebActivity.startAppWebActivity(baseActivity, dealsUrl, "Deals", SystemClock.elapsedRealtime());
            } else if (itemId == R.id.menu_wishlist) {
                Intent intent = WSWishListActivity.createIntentWithAction();
                // Unlike the clazz-based items, the wishlist intent carries NEW_TASK instead of
                // CLEAR_TOP.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseActivity.startActivity(intent);
                RefMarkerObserver.logRefMarker("mn_wl");
            } else if (itemId == R.id.menu_settings) {
                clazz = WSDebugSettingsActivity.class;
            } else if (itemId == R.id.menu_help) {
                // Launch the customer service app if it is installed, otherwise show the help page.
                boolean isNativeApp = AppUtils.isAppInstalled(baseActivity, "com.amazon.csapp");
                // The customer service app is started by action, with the app name, version, help
                // context and an offline mode as extras.
                if (isNativeApp) {
                    Intent otterIntent = new Intent("com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP");
                    otterIntent.putExtra("ApplicationName", baseActivity.getResources().getString(R.string.app_name));
                    final String versionName = BuildUtils.getVersionName(baseActivity);
                    // A null version name is sent as an empty string, so the extra is never null.
                    otterIntent.putExtra("ApplicationVersion", versionName == null ? "" : versionName);
                    otterIntent.putExtra("ApplicationHelpContext", "AmazonShopping");
                    otterIntent.putExtra("Mode", "offline");
                    baseActivity.startActivity(otterIntent);
                } else {
                    ModalWebViewActivity.start(baseActivity, baseActivity.getResources().getString(R.string.help_url));
                }
                RefMarkerObserver.logRefMarker("mn_hl");
            } else if (itemId == R.id.menu_cart) {
                clazz = CartActivity.class;
                RefMarkerObserver.logRefMarker("mn_crt");
			} else if (itemId == R.id.menu_one_click_on_or_off) {
                // Opens YourAccountActivity like the account item, but with a plain intent: there
                // is no CLEAR_TOP flag and handled stays false.
                Intent intent = new Intent(baseActivity, YourAccountActivity.class);
                baseActivity.startActivity(intent);
                RefMarkerObserver.logRefMarker("mn_1c");
            } else if (itemId == R.id.menu_change_country) {
                clazz = LocaleSwitchActivity.class;
            } else if (itemId == R.id.menu_recommendation) {
                GridLauncher.recommendations(baseActivity);
                RefMarkerObserver.logRefMarker("mn_recs");
            } else if (itemId == R.id.menu_store_picker) {
				// Started by action alone, so the system resolves which component handles the
				// store picker; no ref marker is logged.
				baseActivity.startActivity(new Intent("com.amazon.shop.STOREPICKER"));
            } else if (itemId == R.id.menu_load_testurl) {
                clazz = WSDebugLoadTestUrlActivity.class;
            } else if (itemId == R.id.menu_load_launch_tester) {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                // Targets an explicit component in another package; startActivity throws
                // ActivityNotFoundException if that component is not installed.
                intent.setComponent(new ComponentName("com.amazon.shoplaunchtest", "com.amazon.shoplaunchtest.ShopTestActivity"));
                baseActivity.startActivity(intent);
            } else if(itemId == R.id.menu_sign_in_sign_out) {
                // Show option to deregister if the device is registered or show option to sign into mShop
                if (!SSO.hasAmazonAccountAuthenticationService(baseActivity) || !SSO.hasAmazonAccount()) {
                    if (User.isLoggedIn()) {
                        // Ask the user to confirm signing out
                        MShopLogoutHelper.promptToLogout(baseActivity);
                        // Returning here skips the clazz step and reports the selection handled.
                        return true;
                    } else {
                        // After a successful sign-in the user is sent home; a cancelled sign-in
                        // leaves the current screen as it is.
                        baseActivity.authenticateUser(new UserSubscriber.Callback() {
                            @Override
                            public void userSuccessfullySignedIn() {
                                HomeLauncherActivity.goHome(baseActivity);
                            }

                            @Override
                            public void userCancelledSignIn() {
                            }
                        }, null);
                    }
                } else if (AccountCookieSyncManager.getPreviouslySeenAmazonAccount() != null) {
                    SSO.promptToDeregister(baseActivity);
                }
            } else if (itemId == R.id.menu_legal_information) {
                ModalWebViewActivity.start(baseActivity, baseActivity.getResources().getString(R.string.android_market_legal_info_url));
            }

            // CLEAR_TOP means that if the target is already in the task, the activities above it
            // are cleared, so it ends up on top rather than a second copy being stacked above
            // them.
            if (clazz != null) {
                Intent intent = new Intent(baseActivity, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                baseActivity.startActivity(intent);
                handled = true;
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
