/*
 * Minimal item reference holding only an asin and an image URL.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class MinimalItem {
    public String asin;
    public String imageUrl;
}
