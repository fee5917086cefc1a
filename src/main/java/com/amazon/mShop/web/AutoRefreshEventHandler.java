package com.amazon.mShop.web;

/**
 * A screen that reloads its page when the page's context changes (e.g. the delivery address).
 */
public interface AutoRefreshEventHandler {
    void refresh();
}
