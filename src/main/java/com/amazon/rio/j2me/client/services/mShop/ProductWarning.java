/*
 * Holds one warning shown for a product: header text with a nullable color, a message, a link and
 * image URL, raw icon bytes and a prominent flag, with getters for every field except prominent.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ProductWarning {

    public String header;

    public String url;

    public String imageUrl;

    public byte[] icon;

    public Integer headerColor;

    public String message;

    public boolean prominent;

    public String getMessage() {
        return message;
    }

    public Integer getHeaderColor() {
        return headerColor;
    }

    public String getHeader() {
        return header;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getIcon() {
        return icon;
    }
}
