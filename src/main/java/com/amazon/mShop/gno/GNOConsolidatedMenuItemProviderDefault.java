/*
 * Builds the navigation drawer's menu once, at construction, by appending items in display order
 * to the inherited mItems list: the beta provider's items, primary shopping entries, the account
 * section, feature entries that depend on services, a nested settings group, and closing help and
 * exit entries. Most entries are built once but decide their visibility lazily through Callables.
 * Each time it is asked, a Callable queries weblabs, config flags, services or the marketplace, so
 * several pairs of entries with opposite conditions show at most one of each pair. Builds that are
 * neither lite nor beta also get an Appstore section and extra app-related entries.
 * startNativeBrowse later reuses the shop-by-department group kept in mBrowseGroup to open the
 * drawer already drilled into it.
 */
package com.amazon.mShop.gno;

import android.app.Activity;
import android.content.Context;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.AlexaShoppingListUtils;
import com.amazon.mShop.appstore.AppstoreUtils;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.clouddrive.CloudDriveAvailability;
import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.mShop.fresh.FreshUtils;
import com.amazon.mShop.gifting.GiftingUtils;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.buildhandlers.SBDMenuItemHandler;
import com.amazon.mShop.gno.linktree.buildhandlers.SectionHeaderMenuItemHandler;
import com.amazon.mShop.gno.promoslot.PromoSlotData;
import com.amazon.mShop.gno.promoslot.PromoSlotMenuItemHandler;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotLinkTreeData;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotLinktreeDataHandler;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.prime.PrimeBenefitsInfo;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.rateus.RateUsUtils;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.BanjoUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.util.MShopPushNotificationUtils;
import com.amazon.mShop.util.PrimeEngagementUtils;
import com.amazon.mShop.util.TreasureTruckUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Menu item provider that also serves as the GNOBrowseDelegate, so native browse requests are
 * routed to the shop-by-department group this instance built.
 */
@Deprecated
public class GNOConsolidatedMenuItemProviderDefault extends GNOMenuItemProvider implements
        GNOBrowseUtils.GNOBrowseDelegate {
    /**
     * Native shop-by-department group, kept after building so startNativeBrowse can drill into it;
     * it is null only until buildConsolidatedMenuItems has run.
     */
    private GNODrawerItemSecondLevelGroup mBrowseGroup;
    /**
     * Optional notification hub service, looked up when the field is initialised. The
     * notifications entry is added only if it is present at build time, and that entry's
     * visibility Callable later calls get() on it.
     */
    private OptionalService<NotificationHubService> mNotificationHubService = ChromeShopkitModule.getSubcomponent().getNotificationHubService();
    /**
     * Consulted by both Prime entries each time their visibility is evaluated, not once at build
     * time.
     */
    private PrimeBenefitsService mPrimeBenefitsService = ChromeShopkitModule.getSubcomponent().getPrimeBenefitsService();
    /**
     * Field initialisers run before this body, so both service fields are already set when
     * buildConsolidatedMenuItems reads them. The delegate is registered first, and mItems is then
     * filled before the constructor returns.
     */
    public GNOConsolidatedMenuItemProviderDefault(final Context context) {
        GNOBrowseUtils.setGNOBrowseDelegate(this);
        buildConsolidatedMenuItems(context);
    }

    /**
     * Only appends to mItems and never clears it, so a second call would add a second copy of
     * every entry and register the link-tree handlers again. Items are appended in the order they
     * should appear, and visibility is mostly deferred to Callables evaluated later.
     */
    public void buildConsolidatedMenuItems(final Context context) {
        // Full builds are those that are neither lite nor beta. For example, a beta build sets
        // this to false, which leaves out the Appstore section, the Your Apps entry and the photo
        // backup entry.
        boolean isUndergroundBuild = true;
        if (AppUtils.isLiteVersion() || AppUtils.isBetaVersion()) {
            isUndergroundBuild = false;
        }
        // Captured by the Callables and click listeners below, which re-check isPresent and
        // isAvailable each time they run, because availability can change after the menu is built.
        final OptionalService<SsnapService> ssnapService = ChromeShopkitModule.getSubcomponent().getSsnapService();
        final MarketplaceResources marketplaceResources = ChromeShopkitModule.getSubcomponent().getMarketplaceResources();

        // The beta provider's items go in first, so they come before Home in the list.
        mItems.addAll(new GNOMenuItemProviderBeta(context).getItems());
        mItems.add(GNODrawerItemSimple.builder(context, "hm")
                .withText(R.string.home)
                .withRefMarker("nav_m_hm")
                .withListener(navigateOnClick(AppNavigator.Target.home))
                .withIsPrimary(true)
                .build());

        // Native shop-by-department group, visible only under the native drawer menu type. No
        // children are added to it here, and startNativeBrowse refuses to open it while it has
        // none.
        mBrowseGroup = GNODrawerItemSecondLevelGroup.builder(context, "sbd2")
                .withText(R.string.shop_by_department_text)
                .withRefMarker("nav_m_sbd")
                .withIsPrimary(true)
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Any menu type other than NATIVE_DRAWER_MENU hides this group, which
                        // leaves the plain shop-by-department link below as the visible entry.
                        return !MenuWeblabManager.getInstance().getSBDMenuType().equals(SBDMenuType.NATIVE_DRAWER_MENU);
                    }
                })
                .build();
        mItems.add(mBrowseGroup);

        // Opposite of the group above: this entry navigates to a shop-by-department page and is
        // hidden exactly when the native drawer menu is in use. For a given menu type, one of the
        // two is visible.
        mItems.add(GNODrawerItemHideable.builder(context, "sbd")
                .withText(R.string.shop_by_department_text)
                .withIsPrimary(true)
                .withListener(navigateOnClick(AppNavigator.Target.shop_by_department))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return MenuWeblabManager.getInstance().getSBDMenuType().equals(SBDMenuType.NATIVE_DRAWER_MENU);
                    }
                })
                .build());

        // Registers builders for link-tree nodes by item type. These two take Void.class as their
        // data type, while the promo slot handlers below take specific data classes.
        addHandlerForType(LinkTreeDataNode.ItemType.SHOP_BY_DEPARTMENT, new SBDMenuItemHandler(), Void.class);
        addHandlerForType(LinkTreeDataNode.ItemType.SECTION_HEADER, new SectionHeaderMenuItemHandler(), Void.class);

        // The Fresh entry is optional: a null result means no Fresh item is added, and any other
        // value is cast to GNODrawerItem.
        GNODrawerItem freshMenuItem = (GNODrawerItem) FreshUtils.getFreshGNOMenuItem(context);
        if (freshMenuItem != null) {
            mItems.add(freshMenuItem);
        }

        // The label is looked up by resource name from marketplace resources once, at build time.
        // Whether the item shows is checked against the goldbox config flag each time.
        mItems.add(GNODrawerItemHideable.builder(context, "dls")
                .withText(marketplaceResources.getString("com.amazon.mShop.android.lib:string/goldbox"))
                .withRefMarker("nav_m_dls")
                .withListener(navigateOnClick(AppNavigator.Target.deals))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !ConfigUtils.isEnabled(context, R.string.config_hasGoldbox);
                    }
                })
                .withIsPrimary(true)
                .build());

        // In full builds, the Appstore section goes directly after Deals.
        if (isUndergroundBuild) {
            buildUndergroundMenuItems(context);
        }

        // Promo slot handlers are registered at this point, with PromoSlotData and
        // PromoSlotLinkTreeData as the data types their nodes carry.
        addHandlerForType(LinkTreeDataNode.ItemType.PROMO_SLOT, new PromoSlotMenuItemHandler(), PromoSlotData.class);
        addHandlerForType(LinkTreeDataNode.ItemType.PROMO_SLOT_2, new PromoSlotLinktreeDataHandler(), PromoSlotLinkTreeData.class);

        // Spotlight group with no text or listener set here; it is visible only while the
        // spotlight weblab is on.
        mItems.add(GNODrawerItemSecondLevelGroup.builder(context, "sp")
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !MenuWeblabManager.getInstance().isSpotlightOn();
                    }
                })
                .build());

        // Heading for the account section; its builder has no hidden Callable, so it is always
        // listed.
        mItems.add(GNODrawerItemSubHeader.builder(context, "sep_ya")
                .withText(R.string.youraccount)
                .build());

        // Your Orders uses the simple builder, so it has no visibility condition and always
        // appears in the account section.
        mItems.add(GNODrawerItemSimple.builder(context, "yo")
                .withText(R.string.youraccount_your_orders)
                .withRefMarker("nav_m_yo")
                .withListener(navigateOnClick(AppNavigator.Target.your_orders))
                .build());

        // The wish list entry shows only when the wish list config flag is enabled for this
        // context.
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

        if (isUndergroundBuild) {
            mItems.add(buildYourApps(context));
        }

        // Text and ref marker are read from the Alexa shopping list global nav once, at build
        // time. Only the visibility is asked again, through showInGNO.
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

        mItems.add(GNODrawerItemSimple.builder(context, "ya")
                .withText(R.string.youraccount)
                .withRefMarker("nav_m_ya")
                .withListener(navigateOnClick(AppNavigator.Target.your_account))
                .build());

        //Add Your Notifications Menu Item in Side Nav under Your Account Section
        if (mNotificationHubService.isPresent()) {
            // The ref marker is fixed once, when the menu is built. If badging is required then,
            // the entry uses "nav_m_nhb_badge" for its whole lifetime, even if badging stops
            // later.
            String notificationHubRefMarker;
            if (mNotificationHubService.get().isBadgingRequired()) {
                notificationHubRefMarker = "nav_m_nhb_badge";
            } else {
                notificationHubRefMarker = "nav_m_nhb";
            }

            mItems.add(GNODrawerItemHideable.builder(context, "nhb")
                    .withText(R.string.your_notifications)
                    .withRefMarker(notificationHubRefMarker)
                    .withListener(navigateOnClick(AppNavigator.Target.your_notifications))
                    .withSubView(R.layout.gno_drawer_your_notifications_badge)
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Visibility is re-evaluated against the hub service with the build
                            // context. The service's presence was checked only once, at build
                            // time.
                            return !mNotificationHubService.get().isNotificationHubMenuEnabled(context);
                        }
                    }).build());
        }

        // Entry with no text or listener set here; it shows only when the weblab allows a
        // top-level entry and the eligibility check also passes. Either one failing hides it.
        mItems.add(GNODrawerItemHideable.builder(context, "ydbn")
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !MenuWeblabManager.getInstance().shouldShowOftTopLevel() || !OftGNOEligibility.getInstance().isEligible();
                    }
                }).build());

        // Campus Instant Pickup
        if (ChromeShopkitModule.getSubcomponent().getCampusInstantPickupService().isPresent()) {
            // Added only when the Campus Instant Pickup service is present at build time. Its
            // title is read once, and visibility comes from the ingress controller each time.
            mItems.add(GNODrawerItemHideable.builder(context, "cip")
                    .withText(ChromeShopkitModule.getSubcomponent().getCampusInstantPickupService().get().getCipIngressController().getIngressTitle())
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return !ChromeShopkitModule.getSubcomponent().getCampusInstantPickupService().get().getCipIngressController().getIngressVisibility();
                        }
                    })
                    .build());
        }

        // Weblab to merge Gifts and Registries into Gift Cards item.
        GNODrawerItemOverride overrideT1 =  GNODrawerItemOverride.builder()
                .withTextId(R.string.more_email_gifting)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .build();
        // Both overrides point to the same gift cards target and ref marker and differ only in
        // their label text.
        GNODrawerItemOverride overrideT2 =  GNODrawerItemOverride.builder()
                .withTextId(R.string.more_email_gift_card_registry)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .build();
        // Maps weblab treatments to overrides: treatment T1 gets overrideT1 and T2 gets
        // overrideT2. No other treatment is mapped here, so any other treatment keeps the default
        // text below.
        GNODrawerItemCallableWeblab giftsAndRegistriesWeblab = GNODrawerItemCallableWeblab.forWeblab(Weblab.MSHOP_GCX_MENU_ITEM_ANDROID)
                .overrideTreatment("T1").withOverride(overrideT1)
                .overrideTreatment("T2").withOverride(overrideT2).build();
        mItems.add(GNODrawerItemHideable.builder(context, "gc")
                .withText(R.string.more_email_gift_card)
                .withRefMarker("nav_m_gc")
                .withListener(navigateOnClick(AppNavigator.Target.gift_cards))
                .withDynamicOverride(giftsAndRegistriesWeblab.getCallable())
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                            // The item is hidden when the gifting menu text resolves to an empty
                            // string or the gifting URL resource id is empty. Both checks must
                            // pass for it to show.
                            String gUrl = GiftingUtils.getGiftingUrlMpResId();
                            int gText = GiftingUtils.getGiftingMenuText();
                        return (Util.isEmpty(context.getResources().getString(gText)) || Util.isEmpty(gUrl));
                    }
                }).build());

        // Regular Treasure Truck entry. Example: with the truck enabled and spotlight off it
        // shows; with spotlight on it hides in favour of sp_tt; with the truck disabled both
        // entries hide.
        mItems.add(GNODrawerItemHideable.builder(context, "tt")
                .withText(R.string.treasure_truck_title)
                .withRefMarker("nav_m_tt")
                .withListener(navigateOnClick(AppNavigator.Target.treasure_truck))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !TreasureTruckUtils.shouldShowTreasureTruckInGNO() ||
                                MenuWeblabManager.getInstance().shouldShowTreasureTruckInSpotlight();
                    }
                })
                .build());

        // Spotlight Treasure Truck
        mItems.add(GNODrawerItemHideable.builder(context, "sp_tt")
                .withListener(navigateOnClick(AppNavigator.Target.treasure_truck))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !TreasureTruckUtils.shouldShowTreasureTruckInGNO() ||
                                !MenuWeblabManager.getInstance().shouldShowTreasureTruckInSpotlight();
                    }
                })
                .build());

        // The place entry exists only if CommerceX is present at build time. Its visibility also
        // requires SSNAP to be present and available and the spotlight controller to allow place
        // cards.
        final OptionalService<CommerceXService> commerceXService = ChromeShopkitModule.getSubcomponent().getCommerceXService();
        if (commerceXService.isPresent()) {
            mItems.add(GNODrawerItemHideable.builder(context, "place")
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return  !ssnapService.isPresent() || !ssnapService.get().isAvailable() || !commerceXService.get().getCommerceXSpotlightController().shouldShowPlaceCardsInSpotlightMenu();
                        }
                    })
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
                            // The click re-checks SSNAP before launching, because availability may
                            // have changed since visibility was evaluated. The same feature name
                            // is passed for both name arguments.
                            if (ssnapService.isPresent() && ssnapService.get().isAvailable()) {
                                ssnapService.get().getLaunchManager().launchFeature(callingActivity,
                                        commerceXService.get().getCommerceXSpotlightController().getCommerceXSSNAPFeatureName(),
                                        commerceXService.get().getCommerceXSpotlightController().getCommerceXSSNAPFeatureName(),
                                        null);
                            }
                        }
                    })
                    .build());
        }

        // Try Prime is shown only to non-members in locales where Prime is available. In a locale
        // without Prime it is always hidden.
        mItems.add(GNODrawerItemHideable.builder(context, "tp")
                .withText(R.string.gno_try_prime)
                .withRefMarker("nav_m_tp")
                .withListener(navigateOnClick(AppNavigator.Target.prime))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Example: a member in a Prime locale gets true here, which hides Try
                        // Prime, while the pr entry below shows for them.
                        if (PrimeEngagementUtils.isPrimeAvailableInCurrentLocale(context)) {
                            PrimeBenefitsInfo pbInfo = mPrimeBenefitsService.getPrimeBenefitsInfo();

                            return pbInfo.isPrimeUser();
                        }
                        return true;
                    }
                })
                .build());

        // Hidden when SSNAP is missing or unavailable, or when the weblab treatment is "C". An
        // IllegalArgumentException from the weblab lookup also counts as hidden.
        mItems.add(GNODrawerItemHideable.builder(context, "koko")
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        Boolean b;

                        try {
                            b = !ssnapService.isPresent() || !ssnapService.get().isAvailable() || Weblab.KOKO_PROD.getWeblab().getTreatmentAssignment().equals("C");
                        } catch (IllegalArgumentException e) {
                            b = true;
                        }

                        return b;
                    }
                })

                .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                    @Override
                    public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
                        // Launches the "koko" feature, passing the same name for both name
                        // arguments, in the same way as the place entry.
                        ssnapService.get().getLaunchManager().launchFeature(callingActivity,
                                "koko",
                                "koko",
                                null);
                    }
                })
                .build());

        // Counterpart of Try Prime: shown only to members in Prime locales. Outside Prime locales
        // both entries are hidden, so at most one of the two appears.
        mItems.add(GNODrawerItemHideable.builder(context, "pr")
                .withText(R.string.gno_prime)
                .withRefMarker("nav_m_pr")
                .withListener(navigateOnClick(AppNavigator.Target.prime))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        if (PrimeEngagementUtils.isPrimeAvailableInCurrentLocale(context)) {
                            PrimeBenefitsInfo pbInfo = mPrimeBenefitsService.getPrimeBenefitsInfo();

                            return !pbInfo.isPrimeUser();
                        }
                        return true;
                    }
                })
                .build());

        // Buy It Again appears only when the current marketplace id equals this one constant;
        // every other marketplace hides it.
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

        // The photo backup entry is added only in full builds. Even then it hides when Cloud Drive
        // is unavailable or the device is a Fire device.
        if (isUndergroundBuild) {
            mItems.add(GNODrawerItemHideable.builder(context, "cdp")
                    .withText(R.string.ya_backup_your_photos)
                    .withRefMarker("nav_m_cdp")
                    .withListener(navigateOnClick(AppNavigator.Target.back_up_your_photos))
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return !CloudDriveAvailability.getInstance().isCloudDriveAvailable() || ChromeShopkitModule.getSubcomponent().getFireDeviceContextService().isFireDevice();
                        }
                    })
                    .build());
        }

        // Heading that opens the closing section.
        mItems.add(GNODrawerItemSubHeaderHideable.builder(context, "sep_more")
                .withText(R.string.more)
                .build());

        // Builder for the settings group, collecting children in the order of the withChild calls.
        // It is built only at the add below, after the optional children are attached.
        GNODrawerItemSecondLevelGroup.Builder settingsGroupBuilder = GNODrawerItemSecondLevelGroup.builder(context, "set")
                .withText(R.string.gno_menu_item_settings)
                .withRefMarker("nav_m_set")
                .withSubView(R.layout.gno_drawer_item_flag)
                .withContentDescriptionForLabel(R.string.gno_menu_item_settings_accessibility_descriptor)
                .withChild(GNODrawerItemHideable.builder(context, "cprefs")
                        .withText(R.string.mshop_nav_menu_customer_preferences)
                        .withRefMarker("nav_m_c_pre")
                        .withSubView(R.layout.gno_drawer_item_flag)
                        .withListener(navigateOnClick(AppNavigator.Target.customer_preferences))
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // Customer preferences and change country are opposites: with the
                                // lite country switcher enabled, change country shows and customer
                                // preferences hides, and the reverse when it is disabled.
                                return LocalizationUtil.isLiteCountrySwitcherEnabled(context);
                            }
                        })
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "cc")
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
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "not")
                        .withText(R.string.notification_setting)
                        .withRefMarker("nav_m_not")
                        .withListener(navigateOnClick(AppNavigator.Target.notifications))
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // Notification settings need both push notification support and a
                                // marketplace that supports notifications; missing either hides
                                // the entry.
                                return !MShopPushNotificationUtils.isPushNotificationAvailable() || !MShopPushNotificationUtils.isMarketplaceSupportsNotification();
                            }
                        })
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "ocset")
                        .withText(R.string.one_click_settings_title)
                        .withRefMarker("nav_m_ocset")
                        .withListener(navigateOnClick(AppNavigator.Target.one_click_settings))
                        .build());
        // The rate-this-app child is attached only when the feature is enabled and the utility
        // returns a non-null item.
        if(RateUsUtils.isRateThisAppGNOEnabled()){
            GNODrawerItem rateThisAppItem = (GNODrawerItem) RateUsUtils.getInstance().getRateThisAppGNOMenuItem(context);
            if (rateThisAppItem != null) {
                settingsGroupBuilder.withChild(rateThisAppItem);
            }
        }
        // Navigation parameters for app info: the easter egg key, read from resources, is always
        // sent as false from this entry.
        Map<String, Boolean> legalParams = new HashMap<String, Boolean>();
        legalParams.put(context.getString(R.string.showEasterEgg), false);
        // App info has no hidden Callable. Its label comes from marketplace resources, resolved
        // once at build time.
        settingsGroupBuilder.withChild(GNODrawerItemHideable.builder(context, "la")
                        .withText(marketplaceResources.getString("com.amazon.mShop.chrome:string/gno_app_info"))
                        .withRefMarker("nav_m_la")
                        .withListener(navigateOnClick(AppNavigator.Target.app_info, legalParams))
                        .build())
                .withChild(GNODrawerItemSubHeaderHideable.builder(context, "sep_set")
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // The separator hides when the settings sign-out is hidden.
                                return GNOUtils.shouldHideSettingsSignOut();
                            }
                        })
                        .build());
        // Fire devices get no sign-in / sign-out entry in the settings group.
        if (!mFireDeviceContextService.isFireDevice()) {
            // The Fire-device check runs once, at build time, so the device type cannot change the
            // result later.
            settingsGroupBuilder.withChild(GNODrawerItemAuthentication.builder(context, "sso")
                                                                   .withRefMarker("nav_m_sso")
                                                                   .withType(GNODrawerItem.Type.AUTHENTICATION)
                                                                   .build());
        }
        // Built only after every optional child has been attached, so the settings group is
        // complete when it is added.
        mItems.add(settingsGroupBuilder.build());

        // Customer service uses the hideable builder with no Callable, so nothing here ever hides
        // it.
        mItems.add(GNODrawerItemHideable.builder(context, "cs")
                .withText(R.string.gno_customer_service)
                .withRefMarker("nav_m_cs")
                .withListener(navigateOnClick(AppNavigator.Target.customer_service))
                .build());

        mItems.add(GNODrawerItemHideable.builder(context, "ha")
                .withText(R.string.help_title)
                .withRefMarker("nav_m_ha")
                .withListener(navigateOnClick(AppNavigator.Target.help))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Help visibility is decided per marketplace each time it is evaluated.
                        return GNOUtils.shouldHideHelpGNOMenuItem(mLocalization.getCurrentMarketplace());
                    }
                })
                .build());


        mItems.add(GNODrawerItemHideable.builder(context, "exit")
                .withText(R.string.exit)
                .withRefMarker("nav_m_exit")
                .withListener(navigateOnClick(AppNavigator.Target.exit))
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The exit entry shows only when the exit config flag is enabled.
                        return !ConfigUtils.isEnabled(context, R.string.config_hasExitApp);
                    }
                })
                .build());
    }

    /**
     * Opens the drawer drilled down into the native shop-by-department group, if available.
     *
     * @param activity the current activity, expected to be an AmazonActivity
     * @return true if the native browse menu was opened
     */
    @Override
    public boolean startNativeBrowse(final Activity activity) {
        // Starts as false, so the drawer is left untouched unless every check below passes: the
        // native menu type, a built group, and at least one child.
        boolean result = false;

        // If enabled and have children, drill down into the SBD menu.
        if (MenuWeblabManager.getInstance().getSBDMenuType().equals(SBDMenuType.NATIVE_DRAWER_MENU)
                && mBrowseGroup != null && mBrowseGroup.getChildren() != null
                && mBrowseGroup.getChildren().size() > 0) {
            // Drills the group down before opening, so the drawer opens already showing the
            // department children. The activity must be an AmazonActivity, or the cast below
            // fails.
            mBrowseGroup.drillDown(false);

            ((AmazonActivity)activity).getGNODrawer().open();

            result = true;
        }

        return result;
    }

    /**
     * Appends the full-build Appstore section: a separator, the AIV item, then the Appstore group.
     * The separator and the group are both hidden when the Appstore is unavailable.
     */
    private void buildUndergroundMenuItems(final Context context) {
        mItems.add(GNODrawerItemSubHeaderHideable.builder(context, "sep_un")
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !AppstoreUtils.isAppstoreAvailable();
                    }
                })
                .build());

        // AIV
        mItems.add(mAIVMenuItemProvider.getNewAIVMenuItem(context));

        // The group's children are attached by buildUndergroundChildItems before build() is
        // called, since the group is built from this builder.
        GNODrawerItemSecondLevelGroup.Builder amazonAppstoreBuilder = GNODrawerItemSecondLevelGroup.builder(context, "un_appsto")
                .withText(R.string.mshop_new_nav_menu_amazon_appstore)
                .withRefMarker("nav_m_n_as")
                .withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return !AppstoreUtils.isAppstoreAvailable();
                    }
                })
                .withContentDescriptionForLabel(R.string.gno_menu_item_appstore_accessibility_descriptor)
                .withIsPrimary(true);

        // Must run before the build below, or the group would be added with no children.
        buildUndergroundChildItems(context, amazonAppstoreBuilder);

        mItems.add(amazonAppstoreBuilder.build());
    }

    private void buildUndergroundChildItems(final Context context, GNODrawerItemSecondLevelGroup.Builder amazonAppstoreBuilder) {
        // Each of these two Callables is created once and shared by several children, so all of
        // those children hide or show together.
        Callable<Boolean> hiddenWhenUnauthenticatedCallable = AppstoreUtils.createAppstoreItemsHiddenUnauthenticatedCallable(context);

        Callable<Boolean> hiddenWhenCoinsUnsupportedCallable = AppstoreUtils.createAppstoreItemsHiddenCoinsCallable(context);

        // Children in order: the gateway entries, a separator, the browsing categories, another
        // separator, then the account-related entries. Recommended, subscriptions and settings all
        // share the unauthenticated-hidden Callable.
        amazonAppstoreBuilder
                .withChild(GNODrawerItemHideable.builder(context, "un_allapps")
                        .withText(R.string.mshop_nav_menu_appstore_all_apps_gateway_tab)
                        .withRefMarker("nav_m_ua_al")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_all_apps_gateway_tab))
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return !BanjoUtils.isBanjoEnabled();
                            }
                        })
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "un_ua")
                        .withText(R.string.mshop_nav_menu_appstore)
                        .withRefMarker("nav_m_n_ug")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_gateway))
                        .withIsHiddenCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return !AppstoreUtils.isAppstoreAvailable();
                            }
                        })
                        .build())
                .withChild(GNODrawerItemAppstoreSubText.builder(context, "un_coins")
                        .withText(R.string.mshop_nav_menu_appstore_coins)
                        .withRefMarker("nav_m_ua_co")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_coins))
                        .withIsHiddenCallable(hiddenWhenCoinsUnsupportedCallable)
                        .build())
                .withChild(GNODrawerItemSubHeader.builder(context, "sep_un_cat")
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "un_allcat")
                        .withText(R.string.mshop_new_nav_menu_appstore_all_categories)
                        .withRefMarker("nav_m_ua_c")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_all_categories))
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "un_games")
                        .withText(R.string.mshop_nav_menu_appstore_games)
                        .withRefMarker("nav_m_ua_gm")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_games))
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "un_tc")
                        .withText(R.string.mshop_nav_menu_appstore_best_sellers)
                        .withRefMarker("nav_m_ua_tc")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_best_sellers))
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "un_rec")
                        .withText(R.string.mshop_nav_menu_appstore_recommended)
                        .withRefMarker("nav_m_ua_re")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_recommended))
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "un_newrel")
                        .withText(R.string.mshop_nav_menu_appstore_new_releases)
                        .withRefMarker("nav_m_ua_nr")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_new_releases))
                        .build())
                .withChild(GNODrawerItemSubHeader.builder(context, "sep_un_more")
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "un_sub")
                        .withText(R.string.mshop_nav_menu_appstore_manage_subscriptions)
                        .withRefMarker("nav_m_ua_sb")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_subscriptions))
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build())
                .withChild(GNODrawerItemSimple.builder(context, "un_ha")
                        .withText(R.string.mshop_new_nav_menu_appstore_help)
                        .withRefMarker("nav_m_ua_hp")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_help))
                        .build())
                .withChild(GNODrawerItemHideable.builder(context, "un_set")
                        .withText(R.string.mshop_new_nav_menu_appstore_settings)
                        .withRefMarker("nav_m_ua_st")
                        .withListener(navigateOnClick(AppNavigator.Target.mas_settings))
                        .withIsHiddenCallable(hiddenWhenUnauthenticatedCallable)
                        .build());
    }

    /**
     * Your Apps uses the hideable builder without a Callable, so it is always visible. It is
     * returned for the caller to add, which happens only in full builds.
     */
    private GNODrawerItem buildYourApps(final Context context) {
        return GNODrawerItemHideable.builder(context, "un_yapps")
                .withText(R.string.mshop_nav_menu_appstore_your_applications)
                .withRefMarker("nav_m_n_ya")
                .withListener(navigateOnClick(AppNavigator.Target.mas_your_apps))
                .build();
    }
}
