/*
 * Logs a ref-tag metric each time a product is removed from the tray, choosing the id prefix from
 * whether the fling tutorial is running and whether the interaction was simulated. The simulated
 * flag is copied from the scratchpad's removal manager when an item is selected, so a selection is
 * expected before the removal it describes. The ref tag loses the configured device prefix plus
 * two word characters and an underscore, using the pattern held in FlingMetricsLogger, which
 * whichever metrics listener logs first builds.
 */
package com.amazon.windowshop.fling;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.fling.scratchpad.Scratchpad;
import com.amazon.windowshop.fling.tray.ItemInteractionListenerAdapter;
import com.amazon.windowshop.fling.tray.TrayItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handles removal metrics reporting for fling removal and taps on the remove button.
 */
final class FlingRemovalMetricsListener extends ItemInteractionListenerAdapter<ProductInfo> {
    final FlingTutorialManager tutorialManager;
    final Scratchpad scratchpad;

    FlingRemovalMetricsListener(
            final Scratchpad mScratchpad,
            final FlingTutorialManager tutorialManager
    ) {
        this.scratchpad = mScratchpad;
        this.tutorialManager = tutorialManager;
    }

    /**
     * Snapshot of the removal manager's flag from the most recent selection; it stays false until
     * an item has been selected.
     */
    private boolean mSimulatedTouchMode = false;

    @Override
    public final void onItemSelected(final TrayItem<ProductInfo> _unused_) {
        mSimulatedTouchMode =
                this.scratchpad.mRemovalManager.mSimulatedTouchMode;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onItemRemoved(final TrayItem<ProductInfo> item) {
        // Outside the tutorial every removal is logged under fl_r_; while it runs, fl_t_sr_ marks
        // a simulated removal and fl_t_r_ a real one.
        String metricId = "fl_r_";

        if (this.tutorialManager.isTutorialRunning()) {
            if (mSimulatedTouchMode) {
                metricId = "fl_t_sr_";
            } else {
                metricId = "fl_t_r_";
            }
        }
        // An item with no tag or no ref tag logs nothing at all.
        if (item != null && item.mTag != null && item.mTag.mRefTag != null) {
            String refTag = item.mTag.mRefTag;
            final StringBuilder sb = new StringBuilder();
            // Built on first use and reused afterwards by this, the send and the scratchpad
            // listeners, so the config prefix is read only when the pattern is first compiled.
            if (com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern == null) {
                final StringBuilder patternString = new StringBuilder();
                patternString.append("^");
                patternString.append(ConfigUtils.getStringForApp(
                        AndroidPlatform.getInstance().getApplicationContext(),
                        R.string.config_refTagPrefix));
                patternString.append("\\w\\w_(.*$)");
                com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern =
                        Pattern.compile(patternString.toString());
            }
            final Matcher m = com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern.
                    matcher(refTag);
            // For a configured prefix "px", the tag "pxab_detail" matches and group 1 is "detail",
            // so a removal outside the tutorial logs "fl_r_detail". A tag that does not match is
            // appended unchanged.
            refTag = m.matches() ? m.group(1) : refTag;

            UrlLogger.logRefTag(sb.append(metricId).append(refTag).toString(),
                    WindowshopLocale.getCurrent());
        }

    }
}
