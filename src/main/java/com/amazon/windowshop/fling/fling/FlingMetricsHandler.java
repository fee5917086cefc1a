package com.amazon.windowshop.fling.fling;

import android.app.Activity;
import android.content.Context;

import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.util.SystemUtil;

/**
 * Class to expose the application's Fling feature metrics.
 */
public class FlingMetricsHandler {

	/**
	 * Current class instance (singleton)
	 */
	private static FlingMetricsHandler sFlingMetricsHandler = null;
	
	/**
     * Page type for logging metrics
     */  
	private String mPageType;
	
	/**
     * Flag that indicates whether Fling is being used in accessibility mode
     */  
	private boolean mIsAccessibilityMode;

	/**
	 * Gets the current FlingMetricsHandler instance (singleton).
	 */
	public static FlingMetricsHandler getInstance() {
		// Created lazily on first call and reused afterwards, so the page type and accessibility
		// flag persist across activities until initContext runs again.
		if (sFlingMetricsHandler == null) {
			sFlingMetricsHandler = new FlingMetricsHandler();
		}

		return sFlingMetricsHandler;
	}
    
	private FlingMetricsHandler() {}
	
	/**
	 * Initializes the shared page context
	 * 
	 * @param context context where Fling is running (expected to be an activity)
	 */
	public void initContext(Context context) {				
		// The cast throws ClassCastException if the context is not an Activity. Until this runs,
		// mPageType is null and accessibility mode is off.
		mPageType = FlingBindingManager.getInstance().binding().bMetrics.getPageType((Activity) context);
		// Read only here, so a later change to touch exploration takes effect on the next
		// initContext.
		mIsAccessibilityMode = SystemUtil.isTouchExplorationEnabled(context);
	}

	/**
	 * Signals the 'Change' wishlist button was clicked.
	 */
	public void onChangeWishListClicked() {
		// Events not tied to an item log an empty ref tag.
		log("flg_cng_wl_", "");
	}

	/**
	 * Signals the 'Create New Wishlist' button was clicked.
	 */
	public void onCreateNewWishListClicked() {
		log("flg_nw_wl_", "");
	}

	/**
	 * Signals the creation of a new wishlist was cancelled.
	 */
	public void onCreateNewWishListCancelled() {
		log("flg_nw_wl_no_", "");
	}

	/**
	 * Signals the 'Delete All' items button was clicked.
	 */
	public void onDeleteAllItemsClicked() {
		log("flg_dlt_all_", "");
	}

	/**
	 * Signals the deletion of all items was cancelled.
	 */
	public void onDeleteAllItemsCancelled() {
		log("flg_dlt_all_no_", "");
	}

	/**
	 * Signals the Fling tray was collapsed.
	 */
	public void onFlingCollapsed() {
		log("flg_c_", "");
	}

	/**
	 * Signals the Fling tray was uncollapsed.
	 */
	public void onFlingUncollapsed() {
		log("flg_unc_", "");
	}

	/**
	 * Signals Fling was activated.
	 */
	public void onFlingOpened() {
		log("flg_shw_", "");
	}

	/**
	 * Signals Fling was deactivated.
	 */
	public void onFlingClosed() {
		log("flg_hd_", "");
	}

	/**
	 * Signals 'Learn More' was clicked.
	 */
	public void onLearnMoreClicked() {
		log("flg_tut", "");
	}

	/**
	 * Signals the 'Learn More' tutorial was finished.
	 */
	public void onLearnMoreFinishClicked() {
		log("flg_tut_fns_", "");
	}

	/**
	 * Signals the locale was changed.
	 */
	public void onLocaleChanged() {
		log("flg_loc_cng_", "");
	}

	/**
	 * Signals the Fling migration video popup was shown
	 *   after a search.
	 */
	public void onMigrationPopupVideoShownAfterSearch() {
		log("flg_pop_v_sr_", "");
	}

	/**
	 * Signals the Fling migration video popup was shown
	 *   after a Fling.
	 */
	public void onMigrationPopupVideoShownAfterFling() {
		log("flg_pop_v_flg_", "");		
	}

	/**
	 * Signals the Fling migration message popup was shown.
	 */
	public void onMigrationPopupMessageShown() {
		log("flg_pop_m_", "");		
	}
	
	/**
	 * Signals a Fling tray item was long pressed.
	 */
	public void onTrayItemLongPressed() {
		log("flg_itm_lp_", "");		
	}

	/**
	 * Signals a Fling tray item was clicked.
	 * 
	 * @param item the clicked tray item
	 */
	public void onItemClicked(TrayItem item) {
		// Items without product info or a ref tag are dropped without logging anything.
		if (item == null ||
			item.getProductInfo() == null ||
			item.getProductInfo().getRefTag() == null) {
			return;
		}
		
		log("flg_itm_clk_", item.getProductInfo().getRefTag());
	}

	/**
	 * Signals a new item has been added to the Fling tray.
	 * 
	 * @param item the added tray item
	 */
	public void onItemAdded(TrayItem item) {
		if (item == null ||
			item.getProductInfo() == null ||
			item.getProductInfo().getRefTag() == null) {
			return;
		}
		
		// Only item additions carry the page type. They pass null if initContext has not run.
		logByPageType("flg_itm_a_", item.getProductInfo().getRefTag(), mPageType);
	}

	/**
	 * Signals an item has been removed from the Fling tray.
	 * 
	 * @param item the removed tray item
	 */
	public void onItemRemoved(TrayItem item) {
		if (item == null ||
			item.getProductInfo() == null ||
			item.getProductInfo().getRefTag() == null) {
			return;
		}
		
		log("flg_itm_r_", item.getProductInfo().getRefTag());
	}

	/**
	 * Signals an item has been moved from the Fling tray into a wishlist.
	 * 
	 * @param item the moved tray item
	 */	
	public void onMoveItemClicked(TrayItem item) {
		if (item == null ||
			item.getProductInfo() == null ||
			item.getProductInfo().getRefTag() == null) {
			return;
		}
		
		log("flg_itm_m_", item.getProductInfo().getRefTag());
	}

	/**
	 * Signals moving an item was cancelled.
	 * 
	 * @param item the tray item that was not moved
	 */	
	public void onMoveItemCancelled(TrayItem item) {
		if (item == null ||
			item.getProductInfo() == null ||
			item.getProductInfo().getRefTag() == null) {
			return;
		}
		
		log("flg_itm_m_no_", item.getProductInfo().getRefTag());		
	}

	/**
	 * Logs metrics data by page context
	 * 
	 * @param reftagPrefix ref tag prefix, suffixed in accessibility mode
	 * @param reftag ref tag
	 * @param pageType page type
	 */
	private void logByPageType(String reftagPrefix, String reftag, String pageType) {
		String modifiedPrefix = reftagPrefix;
		
		// In accessibility mode "acc_" is appended, so "flg_itm_a_" becomes "flg_itm_a_acc_".
		if (mIsAccessibilityMode) {
			StringBuffer prefixBuffer = new StringBuffer(reftagPrefix);
			prefixBuffer.append("acc_");
			modifiedPrefix = prefixBuffer.toString();
		}
		
		FlingBindingManager.getInstance().binding().bMetrics.logByPageType(modifiedPrefix, reftag, pageType);
	}
	
	/**
	 * Logs metrics data
	 * 
	 * @param reftagPrefix ref tag prefix, suffixed in accessibility mode
	 * @param reftag ref tag
	 */
	private void log(String reftagPrefix, String reftag) {
		String modifiedPrefix = reftagPrefix;
		
		// Same suffix rule as logByPageType: "flg_c_" becomes "flg_c_acc_".
		if (mIsAccessibilityMode) {
			StringBuffer prefixBuffer = new StringBuffer(reftagPrefix);
			prefixBuffer.append("acc_");
			modifiedPrefix = prefixBuffer.toString();
		}
		
		FlingBindingManager.getInstance().binding().bMetrics.log(modifiedPrefix, reftag);
	}
}
