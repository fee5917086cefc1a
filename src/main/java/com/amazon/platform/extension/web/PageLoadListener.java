package com.amazon.platform.extension.web;

/**
 * Listener for page load events.
 */
public interface PageLoadListener
{
    /**
     * Called when a page load has started.
     *
     * @param event The page loading event containing metadata about the load.
     */
    public void onPageStarted(PageLoadEvent event);

    /**
     * Called when page load results in an error. Errors are not necessarily fatal as the device may
     * connect to the internet or find the server after the error event.
     *
     * @param event The page loading event containing metadata about the load.
     */
    public void onPageError(PageLoadEvent event);

    /**
     * Called when the page has been loaded in the web view, but before the the page's scripts
     * have started running. Use {@link #onJavascriptReady} instead if you want to run
     * JavaScript on the page.
     *
     * @param event The page loading event containing metadata about the load that just finished.
     */
    public void onPageLoaded(PageLoadEvent event);

    /**
     * This event is fired when the first (template) JSR response has been painted.
     *
     * @param event The page loading event containing metadata about the load.
     */
    public void onJSRPainted(PageLoadEvent event);

    /**
     * Called when the JavaScript for the page has started running.
     *
     * @param event The page loading event containing metadata about the load.
     */
    public void onJavascriptReady(PageLoadEvent event);

    /**
     * This event is posted if a page reloads.
     *
     * @param event The page loading event containing metadata about the reload.
     */
    public void onPageReload(PageLoadEvent event);
}
