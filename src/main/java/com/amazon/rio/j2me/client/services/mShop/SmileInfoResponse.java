/*
 * Holds one charity name, set through its only method.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class SmileInfoResponse {
    private String charityName;

    public void setCharityName(final String value) {
        this.charityName = value;
    }
}
