package com.amazon.appunique.appwidget.plugins;

import android.net.Uri;

import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;

/**
 * Takes the customer to the page of the widget card they tapped: the widget starts the app through
 * its proxy activity, which leaves the card's link here; once the app's first page has loaded, the
 * web view goes on to that link.
 */
public class PageLoadListener extends NoOpPageLoadListener {

    /**
     * The link of the tapped card, until the app has opened it.
     */
    public static volatile Uri destination;

    @Override
    public void onPageLoaded(final PageLoadEvent event) {
        final Uri target = destination;
        if (target != null && event.getView() != null) {
            destination = null;
            event.getView().loadUrl(target.toString());
        }
    }
}
