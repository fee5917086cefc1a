/*
 * Public record pairing a primitive int categoryId, which defaults to 0, with its name.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class InvoiceCategory {
    public int categoryId;
    public String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
