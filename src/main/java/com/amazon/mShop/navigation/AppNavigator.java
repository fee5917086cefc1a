/*
 * Maps each named destination to one action. Every native destination has its own case that starts
 * its activity, finishes the app, or opens a URL taken from the params. Each remaining destination
 * falls to the default branch. That branch joins the current marketplace's secure web view host
 * with the destination's path and opens the result in the web view. Params are read only by
 * app_info ("showEasterEgg") and by the two web view targets ("url").
 */
package com.amazon.mShop.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.about.MShopAppInfoActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Map;

/**
 * Top-level navigation to the app's named destinations ({@link Target}). Destinations with a
 * native screen start it; the others open their page of the current marketplace in the web view.
 */
public final class AppNavigator {

    /**
     * The destinations. A web destination carries the path of its page; "webview" and
     * "aiv_webview" take the page from the "url" parameter.
     */
    public enum Target {
        /**
         * A null path marks a destination that navigate handles in its own case; every such
         * constant has one, so the default branch never sees a null path.
         */
        home(null),
        deals(null),
        your_orders(null),
        your_account(null),
        your_wish_list(null),
        your_subscribe_and_save(null),
        your_recommendations(null),
        your_recently_viewed_items(null),
        one_click_settings(null),
        notifications(null),
        your_notifications(null),
        change_country(null),
        customer_preferences(null),
        exit(null),
        webview(null),
        aiv_webview(null),
        app_info(null),
        help("/gp/help/customer/display.html"),
        customer_service("/gp/help/customer/contact-us"),
        gift_cards("/gift-cards"),
        prime("/prime"),
        profile("/profile"),
        buy_it_again("/gp/buyagain"),
        shop_by_department("/gp/site-directory"),
        treasure_truck("/treasuretruck"),
        alexa_shopping_list("/alexashoppinglists"),
        back_up_your_photos("/photos"),
        aiv_gateway("/video"),
        aiv_help("/gp/video/help"),
        aiv_settings("/gp/video/settings"),
        mas_gateway("/mobile-apps"),
        /**
         * The three mobile-apps gateway targets share one path and therefore open the same page.
         */
        mas_all_apps_gateway_tab("/mobile-apps"),
        mas_banjo_gateway_tab("/mobile-apps"),
        /**
         * A path may carry a query string; it is appended to the host unchanged.
         */
        mas_all_categories("/mobile-apps/b?node=2350149011"),
        mas_best_sellers("/gp/bestsellers/mobile-apps"),
        mas_new_releases("/gp/new-releases/mobile-apps"),
        mas_recommended("/gp/mas/your-account/recommendations"),
        mas_games("/mobile-apps/b?node=9209902011"),
        mas_entertainment("/mobile-apps/b?node=9408505011"),
        mas_coins("/coins"),
        mas_subscriptions("/gp/mas/your-account/subscriptions"),
        mas_your_apps("/gp/mas/your-account/myapps"),
        mas_help("/gp/help/customer/display.html?nodeId=201482640"),
        mas_settings("/gp/mas/your-account/settings");

        private final String mPath;

        Target(String path) {
            mPath = path;
        }

        /**
         * @return the path of the destination's page on the marketplace's site, or null for a
         *     native destination.
         */
        public String getPath() {
            return mPath;
        }
    }

    private AppNavigator() {
    }

    public static void navigate(Context context, Target target) {
        navigate(context, target, null);
    }

    /**
     * @param params extra data of the destination, e.g. "url" for the web view; may be null
     */
    public static void navigate(Context context, Target target, Map<String, ?> params) {
        // A null target throws a NullPointerException here, since Java switches on an enum by its
        // ordinal.
        switch (target) {
            case home:
                ActivityUtils.startHomeActivity(context);
                break;
            case deals:
                ActivityUtils.startDealsActivity(context, null, null);
                break;
            case your_orders:
                ActivityUtils.startYourOrdersActivity(context);
                break;
            case your_account:
                ActivityUtils.startYourAccountActivity(context);
                break;
            case your_wish_list:
                ActivityUtils.startWishListActivity(context);
                break;
            case your_subscribe_and_save:
                ActivityUtils.startSnsManageYourSubscribesActivity(context);
                break;
            case your_recommendations:
                ActivityUtils.startRecommendationsActivity(context);
                break;
            case your_recently_viewed_items:
                ActivityUtils.startRecentlyViewedItemsActivity(context);
                break;
            case one_click_settings:
                ActivityUtils.startOneClickSettingActivity(context);
                break;
            // Both notification targets lead to the same settings screen.
            case notifications:
            case your_notifications:
                ActivityUtils.startNotificationSettingActivity(context, null);
                break;
            // Changing country and customer preferences both open the modal localization selection
            // screen.
            case change_country:
            case customer_preferences:
                ActivityUtils.startModalLocalizationSelectionActivity(context, null);
                break;
            case app_info:
                // The app info screen, with its legal information; "showEasterEgg" reveals the app's id details.
                final Object showEasterEgg = params != null ? params.get("showEasterEgg") : null;
                // Only a Boolean TRUE turns the extra on: the string "true", a missing key or null
                // params all give false.
                context.startActivity(new Intent(context, MShopAppInfoActivity.class)
                        .putExtra("showEasterEgg", Boolean.TRUE.equals(showEasterEgg)));
                break;
            // Without an Activity there is nothing to finish, so a plain Context makes this target
            // do nothing.
            case exit:
                if (context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
                break;
            case webview:
            case aiv_webview:
                // A missing "url" key or null params open nothing; any non-null value is turned
                // into the address with toString.
                Object url = params != null ? params.get("url") : null;
                if (url != null) {
                    WebUtils.openWebview(context, url.toString());
                }
                break;
            default:
                WebUtils.openWebview(context, ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost()
                        + target.getPath());
                break;
        }
    }
}
