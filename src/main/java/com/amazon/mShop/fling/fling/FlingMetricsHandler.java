/*
 * Turns Fling tray and menu events into metrics calls. Each public on... method picks one of the
 * prefix constants and hands it to the metrics binding from FlingBindingManager, together with
 * either an item's ref tag or an empty string. onItemAdded is the only event sent through
 * logByPageType, with the page type cached by initContext; every other event goes through log
 * without it. Item events log nothing when the item, its product info or its ref tag is null. One
 * shared instance is handed out by getInstance.
 */
package com.amazon.mShop.fling.fling;

import android.app.Activity;
import android.content.Context;

import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.tray.item.TrayItem;

/**
 * Metrics class of Fling
 */
public class FlingMetricsHandler {
    /**
     * One prefix per event, and each on... method uses exactly one. Some share a leading part,
     * such as move and move-cancel, new wish list and its cancel, or delete-all and its cancel,
     * but each is written as a full string of its own.
     */
    private static final String FLING_ITEM_ADD_REFTAG_PREFIX = "flg_itm_a_";
    private static final String FLING_ITEM_REMOVE_REFTAG_PREFIX = "flg_itm_r_";
    private static final String FLING_COLLAPSE_REFTAG_PREFIX = "flg_c_";
    private static final String FLING_UNCOLLAPSE_REFTAG_PREFIX = "flg_unc_";
    private static final String FLING_OPEN_REFTAG_PREFIX = "flg_shw_";
    private static final String FLING_CLOSE_REFTAG_PREFIX = "flg_hd_";
    private static final String FLING_LEARN_MORE_REFTAG_PREFIX = "flg_tut";
    private static final String FLING_LEARN_MORE_FINISH_REFTAG_PREFIX = "flg_tut_fns_";
    private static final String FLING_ITEM_MOVE_REFTAG_PREFIX = "flg_itm_m_";
    private static final String FLING_ITEM_MOVE_CANCEL_REFTAG_PREFIX = "flg_itm_m_no_";
    private static final String FLING_CREATE_NEW_WISHLIST_REFTAG_PREFIX = "flg_nw_wl_";
    private static final String FLING_CREATE_NEW_WISHLIST_CANCEL_REFTAG_PREFIX = "flg_nw_wl_no_";
    private static final String FLING_CHANGE_WISHLIST_REFTAG_PREFIX = "flg_cng_wl_";
    private static final String FLING_LOCALE_CHANGE_PREFIX = "flg_loc_cng_";
    private static final String FLING_DELETE_ALL_REFTAG_PREFIX = "flg_dlt_all_";
    private static final String FLING_DELETE_ALL_CANCEL_REFTAG_PREFIX = "flg_dlt_all_no_";
    private static final String FLING_MIGRATION_POPUP_VIDEO_SEARCH_REFTAG_PREFIX = "flg_pop_v_sr_";
    private static final String FLING_MIGRATION_POPUP_VIDEO_FLING_REFTAG_PREFIX = "flg_pop_v_flg_";
    private static final String FLING_MIGRATION_POPUP_MESSAGE_REFTAG_PREFIX = "flg_pop_m_";
    private static final String FLING_ITEM_CLICK_REFTAG_PREFIX = "flg_itm_clk_";

    /**
     * Created on the first getInstance call and reused after that; nothing here resets it, so
     * mPageType keeps its last value until initContext runs again.
     */
    private static FlingMetricsHandler sFlingMetricsHandler = null;
    /**
     * Null until initContext runs; after that it is passed unchanged to every onItemAdded log.
     */
    private String mPageType;

    public static FlingMetricsHandler getInstance() {
        if (null == sFlingMetricsHandler) {
            sFlingMetricsHandler = new FlingMetricsHandler();
        }
        return sFlingMetricsHandler;
    }

    /**
     * private contructor for singleton class
     */
    private FlingMetricsHandler() {

    }

    /**
     * The context must be an Activity because it is cast before the binding reads the page type
     * from it; any other Context throws ClassCastException. Calling this again replaces the cached
     * page type.
     */
    public void initContext(Context context) {
        mPageType = FlingBindingManager.getInstance().binding().bMetrics.getPageType((Activity) context);
    }

    public void onChangeWishListClicked() {
        // Events tied to no item pass an empty string as the ref tag, so only the prefix tells
        // them apart.
        log(FLING_CHANGE_WISHLIST_REFTAG_PREFIX, "");
    }

    public void onCreateNewWishListClicked() {
        log(FLING_CREATE_NEW_WISHLIST_REFTAG_PREFIX, "");
    }

    public void onCreateNewWishListCancelled() {
        log(FLING_CREATE_NEW_WISHLIST_CANCEL_REFTAG_PREFIX, "");
    }

    public void onDeleteAllItemsClicked() {
        log(FLING_DELETE_ALL_REFTAG_PREFIX, "");
    }

    public void onDeleteAllItemsCancelled() { log(FLING_DELETE_ALL_CANCEL_REFTAG_PREFIX, ""); }

    public void onFlingCollapsed() {
        log(FLING_COLLAPSE_REFTAG_PREFIX, "");
    }

    public void onFlingUncollapsed() {
        log(FLING_UNCOLLAPSE_REFTAG_PREFIX, "");
    }

    public void onFlingOpened() {
        log(FLING_OPEN_REFTAG_PREFIX, "");
    }

    public void onFlingClosed() {
        log(FLING_CLOSE_REFTAG_PREFIX, "");
    }

    public void onLearnMoreClicked() {
        log(FLING_LEARN_MORE_REFTAG_PREFIX, "");
    }

    public void onLearnMoreFinishClicked() {
        log(FLING_LEARN_MORE_FINISH_REFTAG_PREFIX, "");
    }

    public void onLocaleChanged() { log(FLING_LOCALE_CHANGE_PREFIX, ""); }

    public void onMigrationPopupVideoShownAfterSearch() {
        log(FLING_MIGRATION_POPUP_VIDEO_SEARCH_REFTAG_PREFIX, "");
    }

    public void onMigrationPopupVideoShownAfterFling() {
        log(FLING_MIGRATION_POPUP_VIDEO_FLING_REFTAG_PREFIX, "");
    }

    public void onMigrationPopupMessageShown() { log(FLING_MIGRATION_POPUP_MESSAGE_REFTAG_PREFIX, ""); }

    public void onItemClicked(TrayItem trayItem) {

        // All three checks must pass before getRefTag is read again below; if any fails, the click
        // is dropped without logging.
        if (trayItem != null && trayItem.getProductInfo() != null && trayItem.getProductInfo().getRefTag() != null )  {
            String refTag = trayItem.getProductInfo().getRefTag();
            log(FLING_ITEM_CLICK_REFTAG_PREFIX, refTag);
        }
    }

    public void onItemAdded(TrayItem trayItem) {
        if (trayItem != null && trayItem.getProductInfo() != null && trayItem.getProductInfo().getRefTag() != null) {
            String refTag = trayItem.getProductInfo().getRefTag();
            // The only event logged with the page type; before initContext has run this passes
            // null.
            logByPageType(FLING_ITEM_ADD_REFTAG_PREFIX, refTag, mPageType);
        }
    }

    public void onItemRemoved(TrayItem trayItem) {
        if (trayItem != null && trayItem.getProductInfo() != null && trayItem.getProductInfo().getRefTag() != null) {
            String refTag = trayItem.getProductInfo().getRefTag();
            // Removal is logged without the page type, unlike onItemAdded.
            log(FLING_ITEM_REMOVE_REFTAG_PREFIX, refTag);
        }
    }

    public void onMoveItemClicked(TrayItem trayItem) {
        if (trayItem != null && trayItem.getProductInfo() != null && trayItem.getProductInfo().getRefTag() != null) {
            String refTag = trayItem.getProductInfo().getRefTag();
            log(FLING_ITEM_MOVE_REFTAG_PREFIX, refTag);
        }
    }

    public void onMoveItemCancelled(TrayItem trayItem) {
        if (trayItem != null && trayItem.getProductInfo() != null && trayItem.getProductInfo().getRefTag() != null) {
            String refTag = trayItem.getProductInfo().getRefTag();
            log(FLING_ITEM_MOVE_CANCEL_REFTAG_PREFIX, refTag);
        }
    }

    /**
     * Forwards to the binding's metrics object with the page type added; the binding is looked up
     * on every call instead of being kept in a field.
     */
    private static void logByPageType(final String reftagPrefix, final String reftag, final String pageType) {
        FlingBindingManager.getInstance().binding().bMetrics.logByPageType(reftagPrefix, reftag, pageType);
    }

    /**
     *  Log refmarkers.
     *
     *  @param  reftagPrefix    The string prefix of refmarker that is use for metrics logging,
     *  @param  reftag          The refmarker that need to log,
     */
    private static void log(final String reftagPrefix, final String reftag) {
        // Resolves the binding afresh on each call, the same way logByPageType does.
        FlingBindingManager.getInstance().binding().bMetrics.log(reftagPrefix, reftag);
    }
}
