/*
 * Public request carrying a categoryId and a title; setters assign them, and the int id defaults
 * to 0.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class InvoiceInfoRequest {
    public int categoryId;
    public String title;

    public void setTitle(final String value) {
        this.title = value;
    }

    public void setCategoryId(int value) {
        this.categoryId = value;
    }
}
