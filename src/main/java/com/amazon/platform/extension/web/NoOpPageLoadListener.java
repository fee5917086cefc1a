package com.amazon.platform.extension.web;

/**
 * A page load listener that does nothing; listeners override only the steps they need.
 */
public class NoOpPageLoadListener implements PageLoadListener {
    @Override
    public void onPageStarted(final PageLoadEvent event) {
    }

    @Override
    public void onPageError(final PageLoadEvent event) {
    }

    @Override
    public void onPageLoaded(final PageLoadEvent event) {
    }

    @Override
    public void onJSRPainted(final PageLoadEvent event) {
    }

    @Override
    public void onJavascriptReady(final PageLoadEvent event) {
    }

    @Override
    public void onPageReload(final PageLoadEvent event) {
    }
}
