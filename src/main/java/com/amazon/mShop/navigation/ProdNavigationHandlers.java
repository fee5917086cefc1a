/*
 * Builds a fixed table from action names to navigation handlers for menu taps. Most handlers
 * ignore the tapped item's extra data and send AppNavigator to one fixed target with no
 * parameters. Of the rest, two launch SSNAP features, one signs the user out and one passes a
 * parameter map. The constructor fills a local map, wraps it read-only and keeps it, and
 * getNavigationHandlers hands out that same view. The keys fit NavigationService, which looks up a
 * registered handler by the host of an appnav URL.
 */
package com.amazon.mShop.navigation;

import android.content.Context;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Prod {@link NavigationHandler}s.
 */
public class ProdNavigationHandlers {

    /**
     * Keys are case-sensitive action names such as "yourOrders". The map is fixed once the
     * constructor ends, so every caller of getNavigationHandlers sees the same entries.
     */
    private final Map<String, NavigationHandler> mHandlers;

    /**
     * Each call builds new handler objects and asks ChromeShopkitModule for the SSNAP service at
     * that moment. Whether "koko" and "glimpse" exist is therefore decided at construction time
     * and is not rechecked at tap time.
     */
    @Inject
    public ProdNavigationHandlers() {
        // This map is filled here and then wrapped. Each key is put once, and a repeated put would
        // silently replace the earlier handler.
        final Map<String, NavigationHandler> handlers = new HashMap<>();
        // Every handler here overrides the two-argument handleTap, so the interface default that
        // forwards to the one-argument form never runs, and menuItemData goes unread.
        handlers.put("home", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                // A null third argument means the target gets no extra parameters. All the plain
                // AppNavigator handlers below follow this same pattern.
                AppNavigator.navigate(context, AppNavigator.Target.home, null);
            }
        });
        handlers.put("deals", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.deals, null);
            }
        });
        // The key and the target name differ here: "aiv" goes to aiv_gateway.
        handlers.put("aiv", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.aiv_gateway, null);
            }
        });
        handlers.put("appstore_all_apps", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_all_apps_gateway_tab, null);
            }
        });
        // "appstore_underground" maps to mas_gateway, not to a target carrying the word
        // underground.
        handlers.put("appstore_underground", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_gateway, null);
            }
        });
        handlers.put("appstore_coins", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_coins, null);
            }
        });
        handlers.put("appstore_all_categories", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_all_categories, null);
            }
        });
        handlers.put("appstore_games", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_games, null);
            }
        });
        // "appstore_top_charts" goes to mas_best_sellers, so searching for the key's wording will
        // not find the target.
        handlers.put("appstore_top_charts", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_best_sellers, null);
            }
        });
        handlers.put("appstore_recommended", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_recommended, null);
            }
        });
        handlers.put("appstore_new_releases", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_new_releases, null);
            }
        });
        handlers.put("appstore_subscriptions", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_subscriptions, null);
            }
        });
        handlers.put("appstore_help", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_help, null);
            }
        });
        handlers.put("appstore_settings", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_settings, null);
            }
        });
        handlers.put("yourOrders", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.your_orders, null);
            }
        });
        // "yourLists" goes to your_wish_list.
        handlers.put("yourLists", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.your_wish_list, null);
            }
        });
        handlers.put("yourApps", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.mas_your_apps, null);
            }
        });
        handlers.put("yourAccount", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.your_account, null);
            }
        });
        handlers.put("giftcard", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.gift_cards, null);
            }
        });
        handlers.put("treasureTruck", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.treasure_truck, null);
            }
        });
        handlers.put("prime", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.prime, null);
            }
        });
        handlers.put("buyItAgain", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.buy_it_again, null);
            }
        });
        handlers.put("backUpYourPhotos", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.back_up_your_photos, null);
            }
        });
        handlers.put("customerPreferences", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.customer_preferences, null);
            }
        });

        // The lookup runs once, inside the constructor. The result is checked with isPresent
        // before get is called.
        final OptionalService<SsnapService> ssnapServiceOptional = ChromeShopkitModule.getSubcomponent().getSsnapService();

        // SSNAP features are only registered when the SSNAP service is present
        if (ssnapServiceOptional.isPresent()) {
            // This reference is captured by both anonymous handlers below. Each tap fetches the
            // launch manager from it again rather than caching it.
            final SsnapService ssnapService = ssnapServiceOptional.get();

            handlers.put("koko", new NavigationHandler() {
                @Override
                public void handleTap(final Context context, final RawMap menuItemData) {
                    // Both string arguments repeat the key "koko", and the last argument is null.
                    // menuItemData is not forwarded.
                    ssnapService.getLaunchManager().launchFeature(context, "koko", "koko", null);
                }
            });
            handlers.put("glimpse", new NavigationHandler() {
                @Override
                public void handleTap(final Context context, final RawMap menuItemData) {
                    ssnapService.getLaunchManager().launchFeature(context, "glimpse", "glimpse", null);
                }
            });
        }

        // This entry is put whatever the SSNAP check found. HashMap lookup does not depend on
        // insertion order, so where an entry is placed in this list does not matter.
        handlers.put("changeCountry", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.change_country, null);
            }
        });
        // "notificationSettings" goes to the notifications target. It is separate from
        // "yourNotifications", which goes to your_notifications.
        handlers.put("notificationSettings", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.notifications, null);
            }
        });
        handlers.put("oneClickSettings", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.one_click_settings, null);
            }
        });
        handlers.put("customerService", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.customer_service, null);
            }
        });
        handlers.put("yourNotifications", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.your_notifications, null);
            }
        });
        handlers.put("appInfo", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                // A new map is built on every tap. Its key is read from a string resource through
                // the given context, so the key text comes from resources rather than code, and
                // its value is always false.
                final Map<String, Boolean> legalParams = new HashMap<String, Boolean>();
                legalParams.put(context.getString(R.string.showEasterEgg), false);
                AppNavigator.navigate(context, AppNavigator.Target.app_info, legalParams);
            }
        });
        handlers.put("signOut", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                // This handler does not use AppNavigator. It resolves the current identity type at
                // tap time and lets that type perform logout with the tapping context.
                SSOUtil.getCurrentIdentityType().handleSSOLogout(context);
            }
        });
        handlers.put("exit", new NavigationHandler() {
            @Override
            public void handleTap(final Context context, final RawMap menuItemData) {
                AppNavigator.navigate(context, AppNavigator.Target.exit, null);
            }
        });
        // Only the read-only view is kept, and the local map is not stored anywhere else. A put or
        // remove on the returned map throws UnsupportedOperationException.
        mHandlers = Collections.unmodifiableMap(handlers);
    }

    /**
     * @return map of action names to their corresponding {@link NavigationHandler}s.
     */
    public Map<String, NavigationHandler> getNavigationHandlers() {
        // This returns the same view on every call, without copying it.
        return mHandlers;
    }
}
