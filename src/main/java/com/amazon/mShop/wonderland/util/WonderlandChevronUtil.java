/*
 * Decides whether the Wonderland chevron may still be shown by comparing a persisted shown count
 * with a maximum display count, and clears that count once enough days pass since Wonderland was
 * last shown. All state lives in NavMenuStorageUtils preferences; limits saved by
 * updateChevronServerConfig override the defaults of a 15-day window and 2 displays. The reset
 * check runs when an instance is constructed, which getInstance does while sInstance is null.
 */
package com.amazon.mShop.wonderland.util;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.menu.rdc.model.RawData;

public class WonderlandChevronUtil {


    public static WonderlandChevronUtil sInstance;

    public boolean chevronShown = false;

    private final LogMetricsUtil mLogMetricsUtil;

    private static int kResetWindowDefault = 15;

    private static int kMaxChevronDisplayCountDefault = 2;

    public WonderlandChevronUtil() {
        mLogMetricsUtil = LogMetricsUtil.getInstance();
        // read the data and reset chevron shown count
        int resetWindow = (int) NavMenuStorageUtils.readPref("WND_CHEVRON_RESET_WINDOW_KEY", 0L);
        // A missing key reads as 0, and any value not above zero falls back to the 15-day default.
        resetWindow = resetWindow > 0 ? resetWindow : kResetWindowDefault;
        checkAndResetChevronPreference(resetWindow);
    }

    public static WonderlandChevronUtil getInstance() {
        if (sInstance == null) {
            sInstance = new WonderlandChevronUtil();
        }
        return sInstance;
    }

    public boolean chevronValid() {
        int chevronShownCount = (int) NavMenuStorageUtils.readPref("WND_CHEVRON_SHOWN_COUNT", 0L);
        int maxDisplayCount = (int) NavMenuStorageUtils.readPref("WND_MAX_CHEVRON_DISPLAY_COUNT_KEY", 0L);
        maxDisplayCount = maxDisplayCount > 0 ? maxDisplayCount : kMaxChevronDisplayCountDefault;
        // With the default maximum of 2, counts 0 and 1 leave room, while a count of 2 gives 2 - 2
        // = 0 and logs the exhausted metric.
        boolean valid = maxDisplayCount - chevronShownCount > 0;
        if (!valid) {
            logChevronShownCountExhaustedMetrics();
        }
        return valid;
    }

    public void updateChevronShownCount() {
        int chevronShownCount = (int) NavMenuStorageUtils.readPref("WND_CHEVRON_SHOWN_COUNT", 0L);
        // The count is not capped here; chevronValid only compares it against the maximum.
        NavMenuStorageUtils.savePref("WND_CHEVRON_SHOWN_COUNT", chevronShownCount + 1);
    }

    public void updateLastWonderlandShownDate() {
        NavMenuStorageUtils.savePref("WND_LAST_SHOWN_DATE", System.currentTimeMillis());
    }


    public void updateChevronServerConfig(RawData data) {
        // Only the two chevron limit keys are saved; every other key in the merged data is
        // ignored.
        for (String key : data.keySet()) {
            // When the key fetched is related to the chevron change the values
            if ( key.equals("WND_CHEVRON_RESET_WINDOW_KEY")) {
                NavMenuStorageUtils.savePref("WND_CHEVRON_RESET_WINDOW_KEY", data.getAsNumber(key).intValue());
            }
            if ( key.equals("WND_MAX_CHEVRON_DISPLAY_COUNT_KEY")) {
                NavMenuStorageUtils.savePref("WND_MAX_CHEVRON_DISPLAY_COUNT_KEY", data.getAsNumber(key).intValue());
            }
        }
    }

    public void checkAndResetChevronPreference(int resetWindow) {

        final long lastWndShown = NavMenuStorageUtils.readPref("WND_LAST_SHOWN_DATE", 0L);

        // 1000*60*60*24 is the 86,400,000 milliseconds in a day, and integer division rounds down,
        // so 14.9 days counts as 14 and misses the default window of 15; a missing last-shown date
        // reads as 0, counting days from the epoch.
        long numberOfDaysSinceShown = (System.currentTimeMillis() - lastWndShown) / (1000 * 60 * 60 * 24);
        if (numberOfDaysSinceShown >= resetWindow) {
            NavMenuStorageUtils.savePref("WND_CHEVRON_SHOWN_COUNT", 0L);
        }
    }

    public boolean chevronV1WeblabEnabled() {
        return false;
    }


    public boolean chevronV2WeblabEnabled() {
        return false;
    }


    public void logChevronShownMetrics() {
        mLogMetricsUtil.logMetrics("wl_chev_shown", AppChromeNexusMetricsLogger.MetricType.IMPRESSION, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
    }

    public void logChevronClickMetrics() {
        mLogMetricsUtil.logMetrics("wl_chev_click", AppChromeNexusMetricsLogger.MetricType.CLICK, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
    }


    public void logChevronHideMetrics() {
        mLogMetricsUtil.logMetrics("wl_chev_hide", AppChromeNexusMetricsLogger.MetricType.CLOSED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
    }

    /**
     * chevronValid calls this each time it finds the count used up, so the metric fires on every
     * such check.
     */
    public void logChevronShownCountExhaustedMetrics() {
        mLogMetricsUtil.logMetrics("wl_chev_sh_exh", AppChromeNexusMetricsLogger.MetricType.BACKGROUND, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
    }
}
