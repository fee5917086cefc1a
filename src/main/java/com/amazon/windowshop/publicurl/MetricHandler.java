package com.amazon.windowshop.publicurl;

import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.metrics.ClickStreamEvent;
import com.amazon.windowshop.metrics.Dcm;

/**
 * Implements NavigationRequestHandler to record counters for recognized encoded URLs.
 */
public class MetricHandler implements NavigationRequestHandler {

    private NavigationRequestHandler mHandler;

    private String mPmetCounter;

    private String mRefMarker;

    /**
     * Creates an instance of MetricHandler.
     * 
     * @param handler {@link NavigationRequestHandler} instance that will be wrapped by this class;
     *        handler responsible for processing the request.
     * @param pmetCounter the counter to be recorded upon handling.
     * @param refMarker the refMarker to be recorded upon handling.
     */
    public MetricHandler(NavigationRequestHandler handler, String pmetCounter, String refMarker) {
        mHandler = handler;
        mPmetCounter = pmetCounter;
        mRefMarker = refMarker;
    }

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        boolean handled = mHandler.handle(navigationRequest);
        if (handled) {
            if (mPmetCounter != null) {
                Dcm.createPmetEvent("UrlInterception", mPmetCounter, 1).record();
            }
            if (mRefMarker != null) {
                ClickStreamEvent event = createClickStreamEvent();
                if (event != null) {
                    event.setRefMarker(mRefMarker).record();
                }
            }
        }
        return handled;
    }

    /**
     * Creates the ClickStream event for an intercepted URL.
     * 
     * @return the event, or null if the ClickStream classes are unavailable
     */
    public static ClickStreamEvent createClickStreamEvent() {
        ClickStreamEvent event = null;
        try {
            UsageInfo usageInfo = Dcm.createUsageInfo("MShopUrlIntercept", "pageTouch")
                    .setSubPageType("AndroidTablet");
            event = Dcm.createClickStreamEvent("UrlInterception")
                    .setCustomerAndSessionIds()
                    .addCounter("UrlInterceptionClickStreamCounter", 1.0)
                    .setUsageInfo(usageInfo);
        } catch (NoClassDefFoundError e) {
            // ClickStream classes may be missing at runtime; no event is recorded then.
        }
        return event;
    }
}
