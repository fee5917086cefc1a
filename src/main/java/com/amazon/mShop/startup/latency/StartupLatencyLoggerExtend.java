/*
 * Hook for recording a first page load's view, type and request id.
 */
package com.amazon.mShop.startup.latency;

import com.amazon.mShop.web.MShopWebView;

public interface StartupLatencyLoggerExtend {
    void setPageLoadValues(MShopWebView view, String pageType, String requestId);
}
