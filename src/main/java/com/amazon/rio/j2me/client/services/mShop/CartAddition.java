/*
 * Plain public-field record of offer, asin, list and deal ids, a quantity and a saved-item flag.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class CartAddition {
    public String offerId;
    public String asin;
    public String listId;
    public String listItemId;
    public String dealId;
    public int quantity;
    public boolean isSavedItem;
}
