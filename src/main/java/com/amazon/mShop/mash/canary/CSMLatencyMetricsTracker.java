/*
 * Extracts page-timing markers from percent-encoded CSM beacon URLs and reports derived latencies
 * to the canary listener. onLoadResource screens each resource URL. getCsmMarkerValue then reads
 * single marker values, and each getClickTo method subtracts the click marker "tc" from one of
 * them. Any exception during parsing is caught and logged, and the call then returns false.
 */
package com.amazon.mShop.mash.canary;

import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;

/**
 * Class to parse CSM encoded latency data from urls and log them to WBL metrics.
 */
class CSMLatencyMetricsTracker {

    private static final String TAG = CSMLatencyMetricsTracker.class.getSimpleName();
    private CanaryPageLoadListener mCanaryPageLoadListener;

    CSMLatencyMetricsTracker(CanaryPageLoadListener canaryPageLoadListener) {
        this.mCanaryPageLoadListener = canaryPageLoadListener;
    }

    boolean onLoadResource(final String pageUrl, final String resourceUrl) {
        try {
            if (Util.isEmpty(resourceUrl)) {
                return false;
            }
            // Both checks must pass: the URL carries the "$uedata=s:" prefix and contains the m=1
            // and ld markers, so only a beacon that has a load time is reported.
            if (isCsmUrl(resourceUrl) && isMainLoaded(resourceUrl)) {
                int clickToAtfTime = getClickToATF(resourceUrl);
                int clickToFnTime = getClickToFN(resourceUrl);
                mCanaryPageLoadListener.logMetrics(pageUrl, "clickToCF", getClickToCF(resourceUrl));
                mCanaryPageLoadListener.logMetrics(pageUrl, "clickToATF", clickToAtfTime);
                mCanaryPageLoadListener.logMetrics(pageUrl, "clickToPageLoad", getClickToPageLoad(resourceUrl));
                mCanaryPageLoadListener.logMetrics(pageUrl, "clickToFB", getClickToFB(resourceUrl));
                // Interactive time is the later of ATF and FN; for example, ATF 250 and FN 400
                // give 400.
                mCanaryPageLoadListener.logMetrics(pageUrl, "clickToInteractive", Math.max(clickToAtfTime, clickToFnTime));
                if (resourceUrl.contains("accelerated-experience")) {
                    mCanaryPageLoadListener.logMetrics(pageUrl, "pageStartMode", "cool");
                }
                DebugUtil.Log.d(TAG, "Logged Canary CSM Metrics");
                // Returning true lets the caller record that the CSM metrics for this page are
                // done.
                return true;
            }
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Failed to log CSM Metrics for URL: " + resourceUrl, e);
        }
        return false;
    }

    private int getCsmMarkerValue (String marker, String csmUrl) {
        // "%26" and "%3D" are the percent encodings of "&" and "=", so marker "af" matches "&af="
        // inside the encoded URL.
        String startMarker = "%26" + marker + "%3D";
        String endMarker = "%26";
        int startMarkerIndex = csmUrl.indexOf(startMarker);
        if (startMarkerIndex == -1) {
            // A missing marker yields 0, so af minus tc comes out negative when only tc is
            // present.
            return 0;
        }
        int valueStartIndex = startMarkerIndex + startMarker.length();
        int endMarkerIndex = csmUrl.indexOf(endMarker, valueStartIndex);
        if (endMarkerIndex == -1) {
            // The last marker in the URL has no "&" after it, so its value runs to the end of the
            // string.
            endMarkerIndex = csmUrl.length();
        }
        String csmMarke = csmUrl.substring(valueStartIndex, endMarkerIndex);
        // A non-numeric value throws NumberFormatException, which the catch in onLoadResource
        // absorbs.
        return Integer.parseInt(csmMarke);
    }

    private int getClickToCF(String url) {
        int clickValue = getCsmMarkerValue("tc", url);
        int cfValue = getCsmMarkerValue("cf", url);
        // For example, "%26tc%3D100%26cf%3D340" gives 340 - 100 = 240.
        return cfValue - clickValue;
    }

    private int getClickToATF(String url) {
        int clickValue = getCsmMarkerValue("tc", url);
        int afValue = getCsmMarkerValue("af", url);
        return afValue - clickValue;
    }

    private int getClickToPageLoad(String url) {
        int clickValue = getCsmMarkerValue("tc", url);
        int ldValue = getCsmMarkerValue("ld", url);
        return ldValue - clickValue;
    }

    private int getClickToFN(String url) {
        int clickValue = getCsmMarkerValue("tc", url);
        int fnValue = getCsmMarkerValue("fn", url);
        return fnValue - clickValue;
    }

    private int getClickToFB(String url) {
        int CtoFBValue = 0;
        int ctbValue = getCsmMarkerValue("ctb", url);
        // A value is computed only when the ctb marker equals 1; otherwise 0 is reported.
        if (ctbValue == 1) {
            int clickValue = getCsmMarkerValue("tc", url);
            CtoFBValue = 0 - clickValue;
        }
        return CtoFBValue;
    }

    private boolean isCsmUrl(final String navUrl) {
        if (navUrl.contains("$uedata=s:")) {
            return true;
        }
        return false;
    }

    private boolean isMainLoaded(final String navUrl) {
        if (navUrl.contains("%26m%3D1") && navUrl.contains("%26ld%3D")) {
            return true;
        }
        return false;
    }
}
