/*
 * Reads page-load latency markers that are URL-encoded into a CSM URL and logs them as millisecond
 * intervals, but only in debug builds. Each marker is found by plain string search for "&key=" in
 * its percent-encoded form and parsed as an integer. Most intervals are a marker minus the "tc"
 * marker, and the "mobile" ones are a marker minus "mts"; a value missing from the URL leaves its
 * interval null. Results are gathered in a CSMLatencyMetric value object.
 */
package com.amazon.mShop.web;

import android.net.Uri;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;

import java.util.Objects;

class CSMWebLatencyMetricsTracker {

    private static final String TAG = CSMWebLatencyMetricsTracker.class.getSimpleName();

    /**
     * Parses and prints CSM Metrics for a url
     * @param url
     * @return true if metric is successfully read, false if not enough data exists to generate metrics
     */
    boolean readCSMLatencyMetric(String url, String originalLoadUrl) {
        // Outside debug builds no parsing happens and the result is always false.
        if (!DebugSettings.DEBUG_ENABLED) {
            return false;
        }
        try {
            // The URL must carry the "$uedata=s:" prefix and both the m=1 and ld markers before
            // any value is read. Once these checks pass the method returns true, whether or not a
            // metric could be built.
            if (Util.isEmpty(url) || !isCsmUrl(url) || !isMainLoaded(url)) {
                return false;
            }
            CSMLatencyMetric metrics = getCSMLatencyMetric(url, originalLoadUrl);
            if (metrics != null) {
                DebugUtil.Log.d(TAG, "Time in millis: " + metrics);
            }
            return true;
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Failed to print CSM Metrics for URL: " + url, e);
            return false;
        }
    }

    CSMLatencyMetric getCSMLatencyMetric(String url, String originalLoadUrl) {

        // Without both af and tc there is no metric at all, and every other interval is skipped.
        Integer clickToATF = getClickToATF(url);
        if (clickToATF == null) {
            return null;
        }

        Integer mobileClickToATF = getMobileClickToATF(url);
        Integer mobileClickToInteractive = getMobileClickToFN(url);

        CSMLatencyMetric metrics = new CSMLatencyMetric();
        // Only the path of the originally loaded URL is kept, so the query string is dropped.
        metrics.pageUrl = Uri.parse(originalLoadUrl).getPath();

        Integer mobileTimeStamp = getCsmMarkerValue("mts", url);
        Integer tapcTimeStamp = getCsmMarkerValue("tc", url);
        if (mobileTimeStamp != null && tapcTimeStamp != null) {
            // Absolute values are subtracted, e.g. mts=-40 and tc=-120 give 40 - 120 = -80.
            metrics.nativeTime = Math.abs(mobileTimeStamp) - Math.abs(tapcTimeStamp);
        }
        metrics.mobileClickToATF = mobileClickToATF;
        if (mobileClickToATF != null && mobileClickToInteractive != null) {
            // The interactive time is never earlier than ATF: ATF 570 and FN 500 give 570.
            metrics.mobileClickToInteractive = Math.max(mobileClickToATF, mobileClickToInteractive);
        }
        Integer clickToInteractive = getClickToFN(url);
        metrics.clickToATF = clickToATF;
        if (clickToATF != null && clickToInteractive != null) {
            metrics.clickToInteractive = Math.max(clickToATF, clickToInteractive);
        }
        metrics.clickToFB = getClickToFB(url);
        metrics.clickToCF = getClickToCF(url);
        metrics.clickToPageLoad = getClickToPageLoad(url);

        return metrics;
    }

    /**
     * Exceptions from Integer.parseInt are not caught here and reach the caller.
     */
    private Integer getCsmMarkerValue(String key, String url) {
        // Matches the percent-encoded form "&key=", so for example the "af" key does not match
        // inside "maf".
        String keyWithNeighbouringSymbols = "%26" + key + "%3D";
        int startIndex = url.indexOf(keyWithNeighbouringSymbols);
        if (startIndex == -1) {
            return null;
        }
        int endIndex = url.indexOf("%26", startIndex + keyWithNeighbouringSymbols.length());
        // The last marker in the URL runs to the end of the string. For "%26af%3D450%26tc%3D-120",
        // "af" yields 450 and "tc" yields -120.
        endIndex = (endIndex == -1) ? url.length() : endIndex;
        return Integer.parseInt(url.substring(startIndex + keyWithNeighbouringSymbols.length(), endIndex));
    }

    private Integer getClickToCF(String url) {
        return getDiff("cf", "tc", url);
    }

    private Integer getClickToATF(String url) {
        return getDiff("af", "tc", url);
    }

    private Integer getMobileClickToATF(String url) {
        Integer mobileTimeStamp = getCsmMarkerValue("mts", url);
        Integer mobileATF = getCsmMarkerValue("af", url);
        if (mobileTimeStamp != null && mobileATF != null) {
            // Subtracts mts from af directly, with no absolute values unlike the native-time step.
            return mobileATF - mobileTimeStamp;
        }
        return null;
    }

    private Integer getMobileClickToFN(String url) {
        Integer mobileTimeStamp = getCsmMarkerValue("mts", url);
        Integer mobileFN = getCsmMarkerValue("fn", url);
        if (mobileTimeStamp != null && mobileFN != null) {
            return mobileFN - mobileTimeStamp;
        }
        return null;
    }

    private Integer getClickToPageLoad(String url) {
        return getDiff("ld", "tc", url);
    }

    private Integer getClickToFN(String url) {
        return getDiff("fn", "tc", url);
    }

    /**
     * Returns the first marker minus the second, e.g. af=450 and tc=-120 give 570; null if either
     * marker is absent.
     */
    private Integer getDiff(String moreRecentKey, String fartherAwayKey, String url) {
        Integer moreRecentValue = getCsmMarkerValue(moreRecentKey, url);
        Integer fartherAwayValue = getCsmMarkerValue(fartherAwayKey, url);
        if (moreRecentValue != null && fartherAwayValue != null) {
            return moreRecentValue - fartherAwayValue;
        }
        return null;
    }

    private Integer getClickToFB(String url) {
        Integer csmFirstByte = getCsmMarkerValue("ctb", url);
        // First-byte time is reported only when ctb is exactly 1.
        if (csmFirstByte == null || csmFirstByte != 1) {
            return null;
        }
        Integer clickToFB = getCsmMarkerValue("tc", url);
        if (clickToFB == null) {
            return null;
        }
        // The tc value is negated, so tc=-85 gives 85.
        return -1 * clickToFB;
    }

    private boolean isCsmUrl(String url) {
       return url.contains("$uedata=s:");
    }

    private boolean isMainLoaded(String url) {
        // Both markers must be present; the m marker must read "1" followed by either "%26" or
        // further digits.
        return url.contains("%26m%3D1") && url.contains("%26ld%3D");
    }

    /**
     * Holds the millisecond intervals from one URL; any field may be null when its markers were
     * absent.
     */
    static class CSMLatencyMetric {
        String pageUrl;
        Integer nativeTime;
        Integer mobileClickToATF;
        Integer mobileClickToInteractive;
        Integer clickToATF;
        Integer clickToInteractive;
        Integer clickToFB;
        Integer clickToCF;
        Integer clickToPageLoad;

        @Override
        public String toString() {
            // Yields the debug log text, e.g. {pageUrl='/path', nativeTime=-80, ...}.
            return "{" + "pageUrl='" + pageUrl
                    + '\'' + ", nativeTime=" + nativeTime
                    + ", mobileClickToATF=" + mobileClickToATF
                    + ", mobileClickToInteractive=" + mobileClickToInteractive
                    + ", clickToATF=" + clickToATF
                    + ", clickToInteractive=" + clickToInteractive
                    + ", clickToFB=" + clickToFB
                    + ", clickToCF=" + clickToCF
                    + ", clickToPageLoad=" + clickToPageLoad + '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CSMLatencyMetric that = (CSMLatencyMetric) o;
            return Objects.equals(pageUrl, that.pageUrl)
                    && Objects.equals(nativeTime, that.nativeTime)
                    && Objects.equals(mobileClickToATF, that.mobileClickToATF)
                    && Objects.equals(mobileClickToInteractive, that.mobileClickToInteractive)
                    && Objects.equals(clickToATF, that.clickToATF)
                    && Objects.equals(clickToInteractive, that.clickToInteractive)
                    && Objects.equals(clickToFB, that.clickToFB)
                    && Objects.equals(clickToCF, that.clickToCF)
                    && Objects.equals(clickToPageLoad, that.clickToPageLoad);
        }
    }
}
