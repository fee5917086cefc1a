/*
 * Holds a private shovelerSelection string, exposed only through its getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetShovelersRequest {
    private String shovelerSelection;

    public String getShovelerSelection() {
        return shovelerSelection;
    }
}
