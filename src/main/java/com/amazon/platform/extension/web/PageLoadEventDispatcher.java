package com.amazon.platform.extension.web;

import android.webkit.WebView;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

/**
 * Sends page load steps to the listeners of the com.amazon.mShop.android.pageLoad.events extension
 * point.
 */
public class PageLoadEventDispatcher {
    static final String PAGE_LOAD_EVENTS = "com.amazon.mShop.android.pageLoad.events";

    private final ExecutableFactory<PageLoadListener> mFactory =
            new ExecutableFactory<PageLoadListener>(PAGE_LOAD_EVENTS, "class");

    public void fireOnPageReload(final WebView view, final String url) {
        final PageLoadEvent event = new PageLoadEvent(view, url, 0);
        for (final PageLoadListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            listener.onPageReload(event);
        }
    }
}
