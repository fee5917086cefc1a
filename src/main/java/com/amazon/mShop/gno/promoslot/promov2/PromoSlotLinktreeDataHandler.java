package com.amazon.mShop.gno.promoslot.promov2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;
import com.amazon.mShop.gno.GNODrawerItemSimple;
import com.amazon.mShop.gno.GNODrawerItemSubHeader;
import com.amazon.mShop.gno.GNODrawerItemSubHeaderHideable;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.LinkTreeMenuItemHandler;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.platform.Platform;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class is in charge of controlling the PS2 part of the main menu.
 */
public class PromoSlotLinktreeDataHandler implements LinkTreeMenuItemHandler<PromoSlotLinkTreeData>{

    /**
     * Picasso holds Targets only weakly, so this field keeps the current one alive until its
     * callback fires. Each build replaces it.
     */
    private static final String TAG = PromoSlotLinktreeDataHandler.class.getSimpleName();
    /**
     * Static so that the static increaseMenuOpenCount() can tell whether any campaign has been
     * built. It stays empty until handleBuild finds campaigns.
     */
    private static ArrayList<PromoResponseData.PromoSlotCampaign> sMainMenuCampaignList = new ArrayList<>();
    private static boolean sIsMenuOpenCountUpdated = false;
    private NavigationService mNavigationService;
    private Target target;
    private PromoSlotAmabotFetcher mAmabotFetcher;
    /**
     * Static but assigned per instance. increaseMenuOpenCount() only reads it once the list is
     * non-empty, which happens only after a constructor has run.
     */
    private static String mMenuOpenCountKey;
    private String mPromoSlotCurrentCampaignIndexKey;
    private int rotationCount = 1;

    public PromoSlotLinktreeDataHandler() {
        mAmabotFetcher = new PromoSlotAmabotFetcher();
        final Localization localization = ChromeShopkitModule.getSubcomponent().localization();
        mMenuOpenCountKey = NavMenuStorageUtils.getLocalizedName("MENU_OPEN_COUNT", localization);
        mPromoSlotCurrentCampaignIndexKey = NavMenuStorageUtils.getLocalizedName(
                "PROMOSLOT_CURRENT_CAMPAIGN_INDEX", localization);
        mNavigationService = ChromeShopkitModule.getSubcomponent().navigationService();
    }

    @Override
    public List<? extends GNODrawerItem> handleBuild(GNODrawerItemHideable.Builder builder, PromoSlotLinkTreeData data, LinkTreeDataNode rawDataNode) {
        final List<GNODrawerItem> itemsToReturn = new ArrayList<>();

        // Read the cached promo response data; return no items if there are no campaigns.
        final PromoResponseData promoResponseData = mAmabotFetcher.fetchCachedPromoResponseData(data);
        if (promoResponseData == null ||
                promoResponseData.getPromoSlotCampaigns() == null ||
                promoResponseData.getPromoSlotCampaigns().getMainMenuCampaignList() == null ||
                promoResponseData.getPromoSlotCampaigns().getMainMenuCampaignList().isEmpty()) {
            return itemsToReturn;
        }

        final PromoResponseData.PromoSlotCampaigns campaigns = promoResponseData.getPromoSlotCampaigns();
        // Later reads in getCampaignIndex() use this list. Its size is where the stored index
        // wraps back to 0.
        sMainMenuCampaignList = campaigns.getMainMenuCampaignList();
        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();

        rotationCount = Math.max(1, data.getNumRotation());

        //Pre-fetch images before main menu opens.
        for (final PromoResponseData.PromoSlotCampaign promoSlotCampaign : sMainMenuCampaignList) {
            // Fetches every campaign image into Picasso's cache, not just the current one, so
            // later rotations can show theirs without waiting.
            Picasso.with(context).load(PromoSlotUtil.getDPIAdjustedImageURL(
                    promoSlotCampaign.getPromoSlotData().getImageUrl())).fetch();
        }

        // Create the callable for the placeholder and the actual background of the GNODrawerItemHideable
        PromoSlot2HiddenCallable promoSlot2HiddenCallable = new PromoSlot2HiddenCallable(true);

        // Create the upper and lower borders of the PromoSlot2 cell.
        GNODrawerItemSubHeaderHideable topBorder = createBorder(
                "sep_promo2_abv",
                promoSlot2HiddenCallable);

        GNODrawerItemSubHeaderHideable bottomBorder = createBorder(
                "sep_promo2_blw",
                promoSlot2HiddenCallable);

        // If the ps2 campaign list isn't empty add the cell.
        builder.withIsHiddenCallable(new PromoSlot2HiddenCallable(true))
                .withType(GNODrawerItem.Type.PROMO_SLOT_2);
        // The stored index is a long, so it is narrowed to int for the list lookup.
        final int currentCampaignIndex = (int) getCampaignIndex();
        final PromoResponseData.PromoSlotData promoSlotData = sMainMenuCampaignList.get(
                currentCampaignIndex).getPromoSlotData();
        builder.withBackgroundContentDesc(promoSlotData.getA11string());
        builder.withRefMarker(promoSlotData.getRefmarker());
        builder.withMenuHeight(promoSlotData.getHeight());
        // Taken from the campaign chosen at build time. A click opens this page even if a later
        // build rotates to another campaign.
        String landingPageUrl = promoSlotData.getLandingPageUrl();
        builder.withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
            @Override
            public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
                // Log the ref marker and open the landing page.
                AppChromeMetricsLogger.getInstance().logRefMarker(
                        "nav_m_promo2", callingActivity.getContentType(), true);
                mNavigationService.navigateByUrl(callingActivity,
                        landingPageUrl, null);
            }
        });

        String dpiAdjustedUrl = PromoSlotUtil.getDPIAdjustedImageURL(promoSlotData.getImageUrl());
        boolean showTopBorder = promoSlotData.getShowUpperBorder();
        boolean showBottomBorder = promoSlotData.getShowLowerBorder();
        final GNODrawerItemHideable finalPromoSlot = builder.build();

        if (!Strings.isNullOrEmpty(dpiAdjustedUrl)) {
            target = createTarget(finalPromoSlot, topBorder, bottomBorder, showTopBorder, showBottomBorder, dpiAdjustedUrl);
            PromoSlotUtil.updateDrawableUsingPicasso(target, dpiAdjustedUrl);
        } else {
            Log.e(TAG, "Download promo-slot URL is null");
        }

        // Add the cell and its borders to the items list to return.
        itemsToReturn.add(topBorder);
        itemsToReturn.add(finalPromoSlot);
        itemsToReturn.add(bottomBorder);
        return itemsToReturn;
    }

    @Override
    public void handleUpdate(GNODrawerItem itemToUpdate, PromoSlotLinkTreeData data, LinkTreeDataNode rawDataNode) {
        // Nothing to do here.
    }

    /**
     * Returns the index of the campaign to show, moving to the next one every {@code rotationCount} menu opens.
     */
    private long getCampaignIndex() {
        long currentCampaignIndex;
        // Advance only when the stored count is a multiple of rotationCount and the count was
        // raised since the last advance. A repeated build without a new menu open keeps the same
        // campaign.
        if (NavMenuStorageUtils.readPref(mMenuOpenCountKey, 0L) % rotationCount == 0L && sIsMenuOpenCountUpdated) {
            // Defaults to -1 so the first advance lands on index 0.
            currentCampaignIndex = NavMenuStorageUtils.readPref(mPromoSlotCurrentCampaignIndexKey , -1L);
            currentCampaignIndex++;
            // Wraps round: with 4 campaigns, index 3 becomes 4, then 0.
            if (currentCampaignIndex >= sMainMenuCampaignList.size()) {
                currentCampaignIndex = 0L;
            }
            // The count restarts at 0. With rotationCount 3 it must climb 1→2→3 before the
            // next advance.
            NavMenuStorageUtils.savePref(mMenuOpenCountKey, 0L);
            NavMenuStorageUtils.savePref(mPromoSlotCurrentCampaignIndexKey, currentCampaignIndex);
            // Consumes the increment so only one advance happens per menu open.
            sIsMenuOpenCountUpdated = false;
        } else {
            currentCampaignIndex = NavMenuStorageUtils.readPref(mPromoSlotCurrentCampaignIndexKey, 0L)
                    % sMainMenuCampaignList.size();
        }

        return currentCampaignIndex;
    }

    /**
     * Has no effect until a build has stored a non-empty campaign list.
     */
    public static void increaseMenuOpenCount() {
        if (!sMainMenuCampaignList.isEmpty()) {
            NavMenuStorageUtils.savePref(mMenuOpenCountKey,
                    NavMenuStorageUtils.readPref(mMenuOpenCountKey, 0L) + 1L);
            sIsMenuOpenCountUpdated = true;
        }
    }

    /**
     * The callable to control the hidden parameter of the PS2 menu item.
     */
    private class PromoSlot2HiddenCallable implements Callable<Boolean> {

        private boolean mHidden = false;

        /**
         * Constructor, initialize the hidden {@code boolean} to the provided param.
         * @param hidden Whether the item is hidden or not.
         */
        public PromoSlot2HiddenCallable(boolean hidden) {
            mHidden = hidden;
        }

        @Override
        public Boolean call() throws Exception {
            return mHidden;
        }
    }

    /**
     * Creates a upper or lower border.
     * @param id The id of the border item.
     * @param promoSlotCallable The callable controlling whether the border is hidden.
     * @return The border item.
     */
    private GNODrawerItemSubHeaderHideable createBorder(
            final String id,
            final PromoSlot2HiddenCallable promoSlotCallable) {

        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        GNODrawerItemSubHeaderHideable toReturn = GNODrawerItemSubHeaderHideable.builder(context, id)
                .withIsHiddenCallable(promoSlotCallable)
                .withPriority(GNODrawerItemSubHeader.PRIORITY_HIGH).build();

        return toReturn;
    }

    private Target createTarget(final GNODrawerItemHideable finalPromoSlot, final GNODrawerItemSubHeaderHideable topBorder,
                                final GNODrawerItemSubHeaderHideable bottomBorder, final boolean showTopBorder, final boolean showBottomBorder,
                                final String url) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable drawable = GNOUtils.bitmapToDrawable(bitmap);
                if (drawable != null) {
                    // Update the background and visibility of the cell and borders
                    Drawable promoSlotDrawable = PromoSlotUtil.makePromoSlotSelector(drawable);
                    finalPromoSlot.updateBackgroundDrawable(promoSlotDrawable);
                    // Each cell and border gets its own callable, so borders can follow their own
                    // upper and lower flags.
                    PromoSlot2HiddenCallable promoSlotHiddenCallable = new PromoSlot2HiddenCallable(false);
                    finalPromoSlot.setIsHiddenCallable(promoSlotHiddenCallable);
                    topBorder.setIsHiddenCallable(new PromoSlot2HiddenCallable(!showTopBorder));
                    bottomBorder.setIsHiddenCallable(new PromoSlot2HiddenCallable(!showBottomBorder));
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // Log the ref marker and an error message.
                AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_ps_img");
                // Nothing is swapped on failure, so the cell and borders stay hidden.
                Log.e(TAG, "Download PromoSlot campaign failed" + url);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                // No-op.
            }
        };
    }
}
