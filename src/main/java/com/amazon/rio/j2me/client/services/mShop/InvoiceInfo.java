/*
 * Public record of an invoice's category name and title, both also returned by getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class InvoiceInfo {
    public String categoryName;
    public String title;

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }
}
