/*
 * Turns scratchpad open, close and clear-all events into fixed ref-tag metrics. The withHelp flags
 * are ignored, so both forms of opening and closing log the same id.
 */
package com.amazon.windowshop.fling;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.scratchpad.ScratchpadEventListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A listener which logs fling scratchpad metrics.
 */
final class ScratchpadMetricsListener implements ScratchpadEventListener {

    /**
     * Builds or reuses the shared prefix pattern, then logs the metric id with group 1 appended
     * when the match succeeds and nothing appended when it fails.
     */
    @SuppressWarnings("boxing")
    private static void sendScratchpadMetric(final String metricId) {
        final StringBuilder sb = new StringBuilder();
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
        // The match runs on fixed input rather than on any event's tag, so the logged id never
        // depends on event data.
        final Matcher m =
                com.amazon.windowshop.fling.FlingMetricsLogger.sDevicePrefixPattern.matcher("");
        String refTag = m.matches() ? m.group(1) : "";
        UrlLogger.logRefTag(sb.append(metricId).append(refTag).toString(),
                WindowshopLocale.getCurrent());
    }

    @Override
    public final void onScratchpadOpened(final boolean withHelp) {
        sendScratchpadMetric("fl_tray_opened");
    }

    @Override
    public final void onScratchpadClosed(final boolean withHelp) {
        sendScratchpadMetric("fl_tray_closed");
    }

    @Override
    public final void onClearedAll() {
        sendScratchpadMetric("fl_clear_all");
    }
}
