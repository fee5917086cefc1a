/*
 * Holds display strings for list, promotional and pre-promotion prices with their labels, a
 * discount label and amount, availability text and a nullable percent off; only prePromoPrice has
 * a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

/**
 * Describes the current savings for a product.
 */
public final class Savings {

    public String promoPrice;

    public String promoPriceLabel;

    public Integer percentOff;

    public String discountLabel;

    public String listPrice;

    public String promoDiscount;

    public String listPriceLabel;

    public String prePromoPrice;

    public String prePromoPriceLabel;

    public String availabilityMessage;

    /**
     * @return the prePromoPrice
     */
    public final String getPrePromoPrice() {
        return prePromoPrice;
    }

}
