/*
 * Ties the Alexa search filter toast to web page loads: the toast is hidden when a page starts,
 * fails or reloads, and may be shown only once a page has finished loading. The toast instance is
 * fetched lazily from the Alexa component and reused across all callbacks.
 */
package com.amazon.mShop.alexa.listeners;

import androidx.annotation.Keep;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToast;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.google.common.collect.ImmutableMap;

@Keep
public class AlexaToastPageLoadListener extends NoOpPageLoadListener {

    private static final String URL_PROPERTY_MAP_KEY = "url";
    private AlexaSearchFilterToast mAlexaSearchFilterToast = null;

    @Override
    public void onPageStarted(PageLoadEvent pageLoadEvent) {
        obtainAlexaSearchFilterToast().hideToast();
    }

    /**
     * Called when a Page Load finishes. If a search page has loaded in an
     * {@link AmazonActivity}, the search filter toast is shown if needed.
     */
    @Override
    public void onPageLoaded(PageLoadEvent pageLoadEvent) {
        // Both conditions must hold: the page's context must be an AmazonActivity and its URL must
        // map to the "Search" page type; any other loaded page leaves the toast as it is.
        if (pageLoadEvent.getContext() instanceof AmazonActivity && "Search".equals(PageTypeHelper.getPageType(pageLoadEvent.getUrl()))) {
            // The loaded URL is passed under the "url" key; whether the toast actually appears is
            // decided inside showToastIfNeeded.
            obtainAlexaSearchFilterToast().showToastIfNeeded(ImmutableMap.of(URL_PROPERTY_MAP_KEY, pageLoadEvent.getUrl()));
        }
    }

    @Override
    public void onPageError(PageLoadEvent pageLoadEvent) {
        obtainAlexaSearchFilterToast().hideToast();
    }

    @Override
    public void onPageReload(PageLoadEvent pageLoadEvent) {
        obtainAlexaSearchFilterToast().hideToast();
    }

    private AlexaSearchFilterToast obtainAlexaSearchFilterToast() {
        if (mAlexaSearchFilterToast == null) {
            mAlexaSearchFilterToast = AlexaComponentProvider.getComponent().getAlexaSearchFilterToast();
        }
        return mAlexaSearchFilterToast;
    }
}
