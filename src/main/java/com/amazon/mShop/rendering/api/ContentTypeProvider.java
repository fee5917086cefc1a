package com.amazon.mShop.rendering.api;

/**
 * Anything that can tell the content type of the page it shows (e.g. "gateway", "WEB_CART").
 */
public interface ContentTypeProvider {
    String getContentType();
}
