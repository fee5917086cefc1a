/*
 * Write-only holder of a raw Vector named validShippers, whose element type is unchecked.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class GetTradeInShippersResponse {
    private Vector validShippers;

    public void setValidShippers(final Vector value) {
        this.validShippers = value;
    }
}
