/*
 * Records fling user actions as ref markers. Each public method supplies a fixed prefix and, for
 * item events, the item's ref tag, and log sends the combination to the URL logger and the prefix
 * alone to the ref marker observer. Item ref tags lose a leading device context prefix first,
 * using a pattern built once from the configured prefix. The single instance is created lazily on
 * the first getInstance call.
 */
package com.amazon.windowshop.fling.scratchpad;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.locale.LocaleManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlingMetricsLogger {
    /**
     * Compiled on first use and reused for every later call.
     */
    private static Pattern devicePrefixPattern;
    private static FlingMetricsLogger sFlingMetricsLogger = null;

    /**
     * Returns the singleton instance.
     * @return Singleton instance.
     */
    public static FlingMetricsLogger getInstance() {
        if (null == sFlingMetricsLogger) {
            sFlingMetricsLogger = new FlingMetricsLogger();
        }
        return sFlingMetricsLogger;
    }

    private FlingMetricsLogger() {
    }

    public void onChangeWishListClicked() {
        log("flg_cng_wl_", "");
    }

    public void onCreateNewWishListClicked() {
        log("flg_nw_wl_", "");
    }

    public void onCreateNewWishListCancelled() {
        log("flg_nw_wl_no_", "");
    }

    public void onDeleteAllItemsClicked() {
        log("flg_dlt_all_", "");
    }

    public void onDeleteAllItemsCancelled() {
        log("flg_dlt_all_no_", "");
    }

    public void onFlingCollapsed() {
        log("flg_c_", "");
    }

    public void onFlingUncollapsed() {
        log("flg_unc_", "");
    }

    public void onFlingOpened() {
        log("flg_shw_", "");
    }

    public void onFlingClosed() {
        log("flg_hd_", "");
    }

    public void onLearnMoreClicked() {
        log("flg_tut", "");
    }

    public void onLearnMoreFinishClicked() {
        log("flg_tut_fns_", "");
    }

    public void onLocaleChanged() {
        log("flg_loc_cng_", "");
    }

    public void onMigrationPopupVideoShownAfterSearch() {
        log("flg_pop_v_sr_", "");
    }

    public void onMigrationPopupVideoShownAfterFling() {
        log("flg_pop_v_flg_", "");
    }

    public void onMigrationPopupMessageShown() {
        log("flg_pop_m_", "");
    }

    public void onItemClicked(TrayItem item) {
        // Nothing is logged when the item, its product info or its ref tag is null; the same check
        // guards every item event below.
        if (null != item && null != item.getProductInfo() && null != item.getProductInfo().getRefTag()) {
            log("flg_itm_clk_", item.getProductInfo().getRefTag());
        }
    }

    public void onItemAdded(TrayItem item) {
        if (null != item && null != item.getProductInfo() && null != item.getProductInfo().getRefTag()) {
            log("flg_itm_a_", item.getProductInfo().getRefTag());
        }
    }

    public void onItemRemoved(TrayItem item) {
        if (null != item && null != item.getProductInfo() && null != item.getProductInfo().getRefTag()) {
            log("flg_itm_r_", item.getProductInfo().getRefTag());
        }
    }

    public void onMoveItemClicked(TrayItem item) {
        if (null != item && null != item.getProductInfo() && null != item.getProductInfo().getRefTag()) {
            log("flg_itm_m_", item.getProductInfo().getRefTag());
        }
    }

    public void onMoveItemCancelled(TrayItem item) {
        if (null != item && null != item.getProductInfo() && null != item.getProductInfo().getRefTag()) {
            log("flg_itm_m_no_", item.getProductInfo().getRefTag());
        }
    }

    /**
     * Log the ref marker.
     */
    private static void log(String refMarkerPrefix, String refMarker) {
        // Events without an item pass an empty marker, which the pattern cannot match, so the
        // prefix alone is logged.
        String refMarkerAndSuffix = refMarkerPrefix + stripDeviceContextPrefix(refMarker);
        UrlLogger.logRefTag(refMarkerAndSuffix);
        // The observer gets only the prefix, never the item's tag.
        RefMarkerObserver.logRefMarker(refMarkerPrefix);
    }

    /**
     * Strip the device context prefix from the ref marker.
     */
    private static String stripDeviceContextPrefix(String refMarker) {
        if (null == devicePrefixPattern) {
            String devicePrefix = LocaleManager.getInstance().getString(R.string.config_refTagPrefix);
            // Matches the configured prefix, then two word characters and an underscore, and
            // captures the rest. If the configured prefix were px, a tag pxab_detail_1 would
            // become detail_1, so onItemAdded would log flg_itm_a_detail_1; a tag without that
            // shape is kept whole.
            devicePrefixPattern = Pattern.compile("^" + devicePrefix + "\\w\\w_(.*$)");
        }
        Matcher matcher = devicePrefixPattern.matcher(refMarker);
        return matcher.matches() ? matcher.group(1) : refMarker;
    }
}
