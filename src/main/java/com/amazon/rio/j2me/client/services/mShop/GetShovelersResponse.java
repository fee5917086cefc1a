/*
 * Holds a raw Vector of shovelers, which setShovelers replaces wholesale.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class GetShovelersResponse {
    private Vector shovelers;

    public void setShovelers(final Vector value) {
        this.shovelers = value;
    }
}
