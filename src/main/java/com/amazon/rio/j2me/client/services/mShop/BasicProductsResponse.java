/*
 * Holds the products returned by basicProducts as a list of SearchResult entries.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class BasicProductsResponse {
    public List<SearchResult> products;

    public List<SearchResult> getProducts() {
        return products;
    }
}
