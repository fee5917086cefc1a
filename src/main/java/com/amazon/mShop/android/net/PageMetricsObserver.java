package com.amazon.mShop.android.net;

/**
 * Times the load of a page of content (such as a detail page shown inside a screen), telling
 * apart loads answered from the cache.
 */
public class PageMetricsObserver extends PageLoadObserver {

    private PageMetricsObserver(String pageType) {
        super(pageType);
    }

    /** Starts timing the page now. */
    public static PageMetricsObserver start(String pageType) {
        return new PageMetricsObserver(pageType);
    }

    /** @param wasCached whether the page came from the cache rather than the network */
    public void onComplete(boolean wasCached) {
        finish(wasCached ? "complete (cached)" : "complete", null);
    }
}
