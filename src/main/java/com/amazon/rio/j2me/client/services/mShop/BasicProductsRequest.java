/*
 * Carries the asin list of a basicProducts request, stored by reference.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class BasicProductsRequest {
    public List<String> asins;

    public void setAsins(final List<String> value) {
        this.asins = value;
    }
}
