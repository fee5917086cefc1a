/*
 * Holds a named link with a link URL and an image URL; only the two URLs have getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class WebLink {
    public String name;
    public String linkUrl;
    public String imageUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
