/*
 * Logs a ref-tag metric when a fling send gesture finishes, using the same prefix stripping as
 * removal metrics but its own id family. The simulated-touch flag is read from the fling
 * controller at touch-down and consulted when the send finishes, so the two calls must arrive in
 * that order for the tutorial ids to be right.
 */
package com.amazon.windowshop.fling;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fling listener subclass that handles the metrics for fling send gestures separately from
 * {@link FlingRemovalMetricsListener}
 */
final class FlingSendMetricsListener extends FlingListenerAdapter<ProductInfo> {
    final FlingTutorialManager tutorialManager;
    final FlingController flingController;

    FlingSendMetricsListener(
            final FlingController flingController,
            final FlingTutorialManager flingTutorialManager) {
        this.flingController = flingController;
        this.tutorialManager = flingTutorialManager;
    }

    /**
     * Stays false if no touch-down has been seen or if the controller passed in was null.
     */
    private boolean mSimulatedTouchMode = false;

    @Override
    public final void onFlingTouchDown(final FlingData<ProductInfo> flingData,
            final long flingConfirmDurationMs) {
        if (this.flingController != null) {
            mSimulatedTouchMode = this.flingController.mSimulatedTouchMode;
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onFlingSendFinished(final FlingData<ProductInfo> flingData) {
        // fl_a_ outside the tutorial; while it runs, fl_t_sa_ marks a simulated send and fl_t_a_ a
        // real one.
        String metricId = "fl_a_";

        if (this.tutorialManager.isTutorialRunning()) {
            if (mSimulatedTouchMode) {
                metricId = "fl_t_sa_";
            } else {
                metricId = "fl_t_a_";
            }
        }

        // Unlike the removal path, the tag and ref tag are read without a null check, so flingData
        // must carry both.
        String refTag = flingData.mTag.mRefTag;
        final StringBuilder sb = new StringBuilder();
        // Shares the lazily built pattern with the other metrics listeners; whichever logs first
        // compiles it from the configured prefix.
        if (com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern == null) {
            final StringBuilder patternString = new StringBuilder();
            patternString.append("^");
            patternString.append(ConfigUtils.getStringForApp(
                    AndroidPlatform.getInstance().getApplicationContext(),
                    R.string.config_refTagPrefix));
            patternString.append("\\w\\w_(.*$)");
            com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern = Pattern.compile(
                    patternString.toString());
        }
        final Matcher m =
                com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern.matcher(refTag);
        // A tag lacking the prefix, two word characters and an underscore at its start is logged
        // as is, e.g. "fl_a_" plus the whole tag.
        refTag = m.matches() ? m.group(1) : refTag;
        UrlLogger.logRefTag(sb.append(metricId).append(refTag).toString(),
                WindowshopLocale.getCurrent());
    }
}
