/*
 * Plain data holder for one item as shown to a shopper: title, status strings, price as text,
 * quantity, merchant, image, binding and byline, each a public field with a matching getter. asin
 * and itemId have no getter, so callers read those fields directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class Item {
    public String asin;
    public String title;
    public List<String> status;
    public String itemId;
    public String lineItemId;
    public String price;
    /**
     * A primitive int, so an item whose quantity was never assigned reads as 0, not null.
     */
    public int quantity;
    public MerchantInfo merchantInfo;
    public String imageUrl;
    public String binding;
    public String byLine;

    public String getTitle() {
        return title;
    }

    public List<String> getStatus() {
        return status;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBinding() {
        return binding;
    }

    public String getByLine() {
        return byLine;
    }
}
