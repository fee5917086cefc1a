package com.amazon.rio.j2me.client.services.mShop;

/**
 * A product that is promoted on a screen.
 */
public final class PromoSlot {

    /**
     * Slot token.
     */
    public String slotToken;

    /**
     * The action associated with this product slot.
     */
    public Action action;

    /**
     * The promoted product.
     */
    public HomeItem product;

    /**
     * A URL for the image displayed in this slot.
     */
    public String imageUrl;

    /**
     * An optional string displayed in the slot above the product.
     */
    public String productHeader;

    /**
     * Click stream tracing origin for this slot.
     */
    public String clickStreamOrigin;

}
