/*
 * Holds raw lists of attributes and same-as entries, and a best image both as bytes and as a URL.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class VisualBucket {
    public List attributes;
    public List sameAsBucket;
    public byte[] bestImage;
    public String bestImageUrl;
}
