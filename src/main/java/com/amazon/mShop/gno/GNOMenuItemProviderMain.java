/*
 * Builds the navigation drawer's list of entries: home, browsing, deals, Prime, charity, account,
 * settings, help, sign-in and exit, plus a nested appstore section. The constructor calls
 * buildLegacyMenuItems once, and it appends each entry to the inherited mItems list in the order
 * written here. Each entry is made by a builder that binds its text, a reference marker and a
 * click listener from navigateOnClick. A few entries are added or skipped once, at build time, by
 * plain if checks. Most others always go into the list and carry a Callable that reports whether
 * they are hidden, so their visibility is checked when that callable runs rather than at
 * construction. getAppstoreItem builds the appstore header together with its child entries.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.alexa.AlexaShoppingListUtils;
import com.amazon.mShop.appstore.AppstoreUtils;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.clouddrive.CloudDriveAvailability;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.gifting.GiftingUtils;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.prime.PrimeBenefitsInfo;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.rateus.RateUsUtils;
import com.amazon.mShop.smile.SmileHelper;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.BanjoUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.util.MShopPushNotificationUtils;
import com.amazon.mShop.util.PrimeEngagementUtils;
import com.amazon.mShop.util.TreasureTruckUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.concurrent.Callable;

/**
 * Contains all the logic for adding the legacy items to the navigation drawer
 */
public class GNOMenuItemProviderMain extends GNOMenuItemProvider {
    /**
     * Field initializers run before the constructor body, so this service is already set when
     * buildLegacyMenuItems runs. The Prime callables below read it later, when they are invoked.
     */
    PrimeBenefitsService mPrimeBenefitsService = ChromeShopkitModule.getSubcomponent()
            .getPrimeBenefitsService();

    /**
     * All entries are built and added here, so the list is complete as soon as construction
     * returns.
     */
    public GNOMenuItemProviderMain(Context context) {
        buildLegacyMenuItems(context);
    }

    /**
     * Appends to mItems without clearing it first, so calling it a second time on the same
     * instance adds a duplicate of every entry. Call order here is display-list order: moving a
     * block moves its entry.
     */
    public void buildLegacyMenuItems(final Context context) {
        // Fetched once and used for the deals and app-info texts. Those texts are resolved by
        // string key while the list is being built, not when the drawer is shown.
        final MarketplaceResources marketplaceResources = ChromeShopkitModule.getSubcomponent()
                .getMarketplaceResources();

        // Simple items get no hidden callable, so home, recently viewed, your orders, your account
        // and recommendations are added unconditionally.
        mItems.add(GNODrawerItemSimple.builder(context, "hm")
                .withText(R.string.home)
                .withRefMarker("nav_m_hm")
                .withListener(navigateOnClick(AppNavigator.Target.home))
                .build());

        mItems.add(GNODrawerItemSimple.builder(context, "rvi")
                .withText(R.string.history_title)
                .withRefMarker("nav_m_rvi")
                .withListener(navigateOnClick(AppNavigator.Target.your_recently_viewed_items))
                .build());

        // Shop by department uses its own item type, GNODrawerItemSBD, but is configured the same
        // way as the simple entries.
        mItems.add(GNODrawerItemSBD.builder(context, "sbd")
                .withText(R.string.shop_by_department_text)
                .withRefMarker("nav_m_sbd")
                .withListener(navigateOnClick(AppNavigator.Target.shop_by_department))
                .build());

        // The helper's result is cast to GNODrawerItem, and a null return means no Fresh entry is
        // added at all. That decision is made once here and not re-evaluated later.
        GNODrawerItem freshMenuItem = (GNODrawerItem) FreshUtils
                .getFreshGNOMenuItem(context);
        if (freshMenuItem != null) {
            mItems.add(freshMenuItem);
        }

        // Both conditions are read once, at construction. In a lite or beta build, neither the
        // video entry from mAIVMenuItemProvider nor the whole appstore section is added, so no
        // hidden callable can bring them back.
        if (!AppUtils.isLiteVersion() && !AppUtils.isBetaVersion()) {
            mItems.add(mAIVMenuItemProvider.getMenuItems(context));
            mItems.add(getAppstoreItem(context));
        }

        // Unlike most entries, the deals text comes from marketplaceResources by a fully qualified
        // string key rather than from an R id.
        mItems.add(GNODrawerItemHideable.builder(context, "dls")
                .withText(marketplaceResources.getString(
                        "com.amazon.mShop.android.lib:string/goldbox"))
                .withRefMarker("nav_m_dls")
                .withListener(navigateOnClick(AppNavigator.Target.deals))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Deals stay in the list but are hidden whenever the goldbox config flag
                        // is off. The flag is checked again on every call, not cached.
                        return !ConfigUtils.isEnabled(context, R.string.config_hasGoldbox);
                    }
                })
                .build());

        // Treasure truck visibility is delegated entirely to TreasureTruckUtils and inverted,
        // because the callable answers "hidden" rather than "shown".
        mItems.add(GNODrawerItemHideable.builder(context, "tt")
                .withText(R.string.treasure_truck_title)
                .withRefMarker("nav_m_tt")
                .withListener(navigateOnClick(AppNavigator.Target.treasure_truck))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !TreasureTruckUtils.shouldShowTreasureTruckInGNO();
                    }
                })
                .build());

        // The two overrides differ only in their text id. Both keep the same ref marker and
        // gift-card target as the base "gc" item.
        final GNODrawerItemOverride overrideT1 = GNODrawerItemOverride.builder()
                .withTextId(R.string.more_email_gifting)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .build();

        final GNODrawerItemOverride overrideT2 = GNODrawerItemOverride.builder()
                .withTextId(R.string.more_email_gift_card_registry)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .build();

        // Maps weblab treatment "T1" to overrideT1 and "T2" to overrideT2. The resulting callable
        // is handed to the "gc" item as its dynamic override; other treatments get no override
        // here.
        final GNODrawerItemCallableWeblab giftsAndRegistriesWeblab = GNODrawerItemCallableWeblab
                .forWeblab(Weblab.MSHOP_GCX_MENU_ITEM_ANDROID)
                .overrideTreatment("T1").withOverride(overrideT1)
                .overrideTreatment("T2").withOverride(overrideT2)
                .build();

        // The base text shown below applies unless the weblab callable supplies one of the
        // overrides.
        mItems.add(GNODrawerItemHideable.builder(context, "gc")
                .withText(R.string.more_email_gift_card)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .withDynamicOverride(giftsAndRegistriesWeblab.getCallable())
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        String gUrl = GiftingUtils.getGiftingUrlMpResId();
                        int gText = GiftingUtils.getGiftingMenuText();
                        // Hidden if either the resource string for the gifting menu text is empty
                        // or the gifting URL resource id is empty. Both must be non-empty for the
                        // entry to show.
                        return Util.isEmpty(context.getResources().getString(gText))
                                || Util.isEmpty(gUrl);
                    }
                })
                .build());

        // Try-Prime entry. Its hidden rule returns the user's Prime status: for example, in a
        // Prime marketplace a non-member gets false, so the entry shows, and a member gets true,
        // so it is hidden.
        mItems.add(GNODrawerItemHideable.builder(context, "tp")
                .withText(R.string.gno_try_prime)
                .withRefMarker("nav_m_tp")
                .withListener(navigateOnClick(AppNavigator.Target.prime))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        Boolean b;
                        // IF Prime is available in the current marketplace,
                        // THEN check whether the user is already Prime subscriber
                        if (PrimeEngagementUtils.isPrimeAvailableInCurrentLocale(context)) {
                            // The benefits info is fetched again on each call, so a change in
                            // membership is picked up the next time visibility is checked.
                            PrimeBenefitsInfo pbInfo = mPrimeBenefitsService.getPrimeBenefitsInfo();
                            b = pbInfo.isPrimeUser();
                        } else {
                            // prime is not available in the user's current marketplace
                            b = true;
                        }
                        return b;
                    }
                })
                .build());

        // Prime entry, the counterpart of "tp". In a Prime marketplace exactly one of the two
        // shows: members see this one, non-members see "tp". Where Prime is not available, both
        // are hidden.
        mItems.add(GNODrawerItemHideable.builder(context, "pr")
                .withText(R.string.gno_prime)
                .withRefMarker("nav_m_pr")
                .withListener(navigateOnClick(AppNavigator.Target.prime))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        boolean hidden = true;
                        // IF Prime is available in the current marketplace,
                        // THEN check whether the user is already Prime subscriber
                        if (PrimeEngagementUtils.isPrimeAvailableInCurrentLocale(context)) {
                            PrimeBenefitsInfo pbInfo = mPrimeBenefitsService.getPrimeBenefitsInfo();
                            // Hidden is the negation of isPrimeUser: true gives false (shown),
                            // false gives true (hidden).
                            hidden = pbInfo.isPrimeUser() ? false : true;
                        } else {
                            // prime is not available in the user's current marketplace
                            hidden = true;
                        }
                        return hidden;
                    }
                })
                .build());

        // Buy-it-again visibility depends only on the current marketplace, read through the
        // inherited mLocalization.
        mItems.add(GNODrawerItemHideable.builder(context, "bia")
                .withText(R.string.gno_buy_it_again)
                .withRefMarker("nav_m_bia")
                .withListener(navigateOnClick(AppNavigator.Target.buy_it_again))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !mLocalization.getCurrentMarketplace().getObfuscatedId().equals("A1VC38T7YXB528");
                    }
                })
                .build());

        // One callable instance is shared by the charity sub-header and the charity item, so the
        // two always agree on visibility. Both are hidden unless Smile mode is on.
        final Callable<Boolean> smileFeatureCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !SmileHelper.isSmileModeEnabled();
            }
        };
        // The sub-header is added before the charity item, so when visible it appears directly
        // above it.
        mItems.add(GNODrawerItemSubHeaderHideable.builder(context, "sep_ch").withText(R.string.your_charity)
                .withIsHiddenCallable(smileFeatureCallable)
                .build());

        // Built by direct construction instead of a builder; the hidden callable is passed in as a
        // constructor argument.
        mItems.add(new GNODrawerItemCharity(context, "yc", smileFeatureCallable));

        // Plain sub-header with no hidden callable. It always precedes the account-related entries
        // that follow.
        mItems.add(GNODrawerItemSubHeader.builder(context, "sep_ya").withText(R.string.youraccount)
                .build());

        // Wish list is hidden whenever the wishlist config flag is off, checked on every call.
        mItems.add(GNODrawerItemHideable.builder(context, "wl")
                .withText(R.string.wishlist_default_title)
                .withRefMarker("nav_m_wl")
                .withListener(navigateOnClick(AppNavigator.Target.your_wish_list))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !ConfigUtils.isEnabled(context, R.string.config_hasWishlist);
                    }
                })
                .build());

        // The text and ref marker are read from the Alexa global-nav object once, during the
        // build. Only visibility is re-read later, through showInGNO.
        mItems.add(GNODrawerItemHideable.builder(context, "asl")
                .withText(AlexaShoppingListUtils.getInstance().getGlobalNav().getText())
                .withRefMarker(AlexaShoppingListUtils.getInstance().getGlobalNav().getRefMarker())
                .withListener(navigateOnClick(AppNavigator.Target.alexa_shopping_list))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !AlexaShoppingListUtils.getInstance().getGlobalNav().showInGNO();
                    }
                })
                .build());

        // From here to recommendations the entries are simple items with no hidden rule.
        mItems.add(GNODrawerItemSimple.builder(context, "yo")
                .withText(R.string.youraccount_your_orders)
                .withRefMarker("nav_m_yo")
                .withListener(navigateOnClick(AppNavigator.Target.your_orders))
                .build());

        mItems.add(GNODrawerItemSimple.builder(context, "ya")
                .withText(R.string.youraccount)
                .withRefMarker("nav_m_ya")
                .withListener(navigateOnClick(AppNavigator.Target.your_account))
                .build());

        mItems.add(GNODrawerItemSimple.builder(context, "rec")
                .withText(R.string.recommendations_title)
                .withRefMarker("nav_m_rec")
                .withListener(navigateOnClick(AppNavigator.Target.your_recommendations))
                .build());

        // Subscribe-and-save is shown only while HTML Subscribe-and-Save is enabled according to
        // ActivityUtils.
        mItems.add(GNODrawerItemHideable.builder(context, "sns")
                .withText(R.string.menu_more_mys_description)
                .withRefMarker("nav_m_sns")
                .withListener(navigateOnClick(AppNavigator.Target.your_subscribe_and_save))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !ActivityUtils.isHTMLSnSEnabled();
                    }
                })
                .build());

        // Photo backup needs two things: cloud drive must be available and the device must not be
        // a Fire device. If either check fails, the entry is hidden.
        mItems.add(GNODrawerItemHideable.builder(context, "cdp")
                .withText(R.string.ya_backup_your_photos)
                .withRefMarker("nav_m_cdp")
                .withListener(navigateOnClick(AppNavigator.Target.back_up_your_photos))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // This callable fetches the Fire device service from the Shopkit
                        // subcomponent on each call, while the sign-in check further down uses the
                        // inherited mFireDeviceContextService.
                        return !CloudDriveAvailability.getInstance().isCloudDriveAvailable()
                                || ChromeShopkitModule.getSubcomponent().getFireDeviceContextService()
                                .isFireDevice();
                    }
                })
                .build());

        // Sub-header that opens the settings-and-help group; it has no hidden rule.
        mItems.add(GNODrawerItemSubHeader.builder(context, "sep_more").withText(R.string.more)
                .build());

        // "cprefs" and "cc" use opposite results of the same check, so exactly one of them shows.
        // With the lite country switcher enabled, "cc" shows and "cprefs" is hidden; with it
        // disabled, the reverse.
        mItems.add(GNODrawerItemHideable.builder(context, "cprefs")
                .withText(R.string.mshop_nav_menu_customer_preferences)
                .withRefMarker("nav_m_c_pre")
                .withSubView(R.layout.gno_drawer_item_flag)
                .withListener(navigateOnClick(AppNavigator.Target.customer_preferences))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return LocalizationUtil.isLiteCountrySwitcherEnabled(context);
                    }
                })
                .build());

        // Shares the flag sub-view layout with "cprefs" but opens the change-country target.
        mItems.add(GNODrawerItemHideable.builder(context, "cc")
                .withText(R.string.amazon_store)
                .withRefMarker("nav_m_cc")
                .withSubView(R.layout.gno_drawer_item_flag)
                .withListener(navigateOnClick(AppNavigator.Target.change_country))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !LocalizationUtil.isLiteCountrySwitcherEnabled(context);
                    }
                })
                .build());

        // Notifications are shown only when push notifications are available and the current
        // marketplace supports them. Failing either check hides the entry.
        mItems.add(GNODrawerItemHideable.builder(context, "not")
                .withText(R.string.notification_setting)
                .withRefMarker("nav_m_not")
                .withListener(navigateOnClick(AppNavigator.Target.notifications))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !MShopPushNotificationUtils.isPushNotificationAvailable()
                                || !MShopPushNotificationUtils.isMarketplaceSupportsNotification();
                    }
                })
                .build());

        // Built with the hideable builder but given no hidden callable, the same as "la" below.
        mItems.add(GNODrawerItemHideable.builder(context, "cs")
                .withText(R.string.gno_customer_service)
                .withRefMarker("nav_m_cs")
                .withListener(navigateOnClick(AppNavigator.Target.customer_service))
                .build());

        // Read once at build time. If the feature is off, or the helper returns null, no
        // rate-this-app entry exists in the list.
        if (RateUsUtils.isRateThisAppGNOEnabled()) {
            GNODrawerItem rateThisAppItem = (GNODrawerItem) RateUsUtils.getInstance()
                    .getRateThisAppGNOMenuItem(context);
            if (rateThisAppItem != null) {
                mItems.add(rateThisAppItem);
            }
        }

        // Text comes from marketplaceResources by key, resolved during the build like the deals
        // text.
        mItems.add(GNODrawerItemHideable.builder(context, "la")
                .withText(marketplaceResources.getString(
                        "com.amazon.mShop.chrome:string/gno_app_info"))
                .withRefMarker("nav_m_la")
                .withListener(navigateOnClick(AppNavigator.Target.app_info))
                .build());

        // Whether help is hidden is decided by GNOUtils from the current marketplace, which is
        // passed in each time the callable runs.
        mItems.add(GNODrawerItemHideable.builder(context, "ha")
                .withText(R.string.help_title)
                .withRefMarker("nav_m_ha")
                .withListener(navigateOnClick(AppNavigator.Target.help))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return GNOUtils.shouldHideHelpGNOMenuItem(
                                mLocalization.getCurrentMarketplace());
                    }
                })
                .build());


        // Decided once at construction from the inherited device service: on Fire devices the
        // sign-in item is never added.
        if (!mFireDeviceContextService.isFireDevice()) {
            mItems.add(new GNODrawerItemAuthentication(context, "oldsso"));
        }

        // Exit is the last entry and is shown only while the exit-app config flag is enabled.
        mItems.add(GNODrawerItemHideable.builder(context, "exit")
                .withText(R.string.exit)
                .withRefMarker("nav_m_exit")
                .withListener(navigateOnClick(AppNavigator.Target.exit))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !ConfigUtils.isEnabled(context, R.string.config_hasExitApp);
                    }
                })
                .build());
    }

    /**
     * Builds the appstore header item, whose children are added in the order of the withChild
     * calls. The header is hidden when the appstore is unavailable. Children with SUB_ITEM or
     * SUB_SUB_HEADER types sit under it. Simple children, such as new releases, best sellers,
     * games, entertainment, all categories and help, have no hidden rule of their own.
     */
    private GNODrawerItem getAppstoreItem(final Context context) {
        // Created once and reused by recommended, the library sub-header, your apps, subscriptions
        // and settings, so all five share one hidden rule. The coins child gets a separate
        // callable from AppstoreUtils.
        final Callable<Boolean> hiddenWhenUnauthenticatedCallable =
                AppstoreUtils.createAppstoreItemsHiddenUnauthenticatedCallable(context);

        // The "mshop:appstore/..." ids prefix every child with the header's id, and each child's
        // ref marker starts with "nav_m_ua" like the header's.
        return GNODrawerItemAppstoreHeader.builder(context, "mshop:appstore")
                .withText(R.string.mshop_nav_menu_appstore)
                .withRefMarker("nav_m_ua")
                .withListener(navigateOnClick(AppNavigator.Target.mas_gateway))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The header's own rule looks only at appstore availability, not at
                        // authentication. Per-child rules cover that.
                        return !AppstoreUtils.isAppstoreAvailable();
                    }
                })
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/all_apps_gateway_tab")
                        .withText(R.string.mshop_nav_menu_appstore_all_apps_gateway_tab)
                        .withRefMarker("nav_m_ua_al")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_all_apps_gateway_tab))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // The all-apps gateway tab is shown only when Banjo is enabled.
                                return !BanjoUtils.isBanjoEnabled();
                            }
                        })
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/recommended")
                        .withText(R.string.mshop_nav_menu_appstore_recommended)
                        .withRefMarker("nav_m_ua_re")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_recommended))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/new_releases")
                        .withText(R.string.mshop_nav_menu_appstore_new_releases)
                        .withRefMarker("nav_m_ua_nr")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_new_releases))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/best_sellers")
                        .withText(R.string.mshop_nav_menu_appstore_best_sellers)
                        .withRefMarker("nav_m_ua_tc")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_best_sellers))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/coins")
                        .withText(R.string.mshop_nav_menu_appstore_coins)
                        .withRefMarker("nav_m_ua_co")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_coins))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(AppstoreUtils.createAppstoreItemsHiddenCoinsCallable(context))
                        .build())
                .withChild(GNODrawerItemSubHeader.builder(context, "mshop:appstore/categories")
                        .withText(R.string.mshop_nav_menu_appstore_categories)
                        .withType(GNODrawerItem.Type.SUB_SUB_HEADER)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/games")
                        .withText(R.string.mshop_nav_menu_appstore_games)
                        .withRefMarker("nav_m_ua_gm")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_games))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/entertainment")
                        .withText(R.string.mshop_nav_menu_appstore_entertainment)
                        .withRefMarker("nav_m_ua_en")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_entertainment))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/all_categories")
                        .withText(R.string.mshop_nav_menu_appstore_all_categories)
                        .withRefMarker("nav_m_ua_c")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_all_categories))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .withChild(GNODrawerItemSubHeaderHideable.builder(context, "mshop:appstore/library")
                        .withText(R.string.mshop_nav_menu_appstore_library)
                        .withType(GNODrawerItem.Type.SUB_SUB_HEADER)
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/your_applications")
                        .withText(R.string.mshop_nav_menu_appstore_your_applications)
                        .withRefMarker("nav_m_ua_ya")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_your_apps))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/subscriptions")
                        .withText(R.string.mshop_nav_menu_appstore_manage_subscriptions)
                        .withRefMarker("nav_m_ua_sb")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_subscriptions))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemSubHeader.builder(context, "mshop:appstore/more")
                        .withText(R.string.mshop_nav_menu_appstore_more)
                        .withType(GNODrawerItem.Type.SUB_SUB_HEADER)
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "mshop:appstore/settings")
                        .withText(R.string.mshop_nav_menu_appstore_settings)
                        .withRefMarker("nav_m_ua_st")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_settings))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "mshop:appstore/help")
                        .withText(R.string.mshop_nav_menu_appstore_help)
                        .withRefMarker("nav_m_ua_hp")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_help))
                        .withType(GNODrawerItem.Type.SUB_ITEM)
                        .build())
                .build();
    }
}
