/*
 * Holds the dob and adult values of a blackCurtain request, read through getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class BlackCurtainRequest {
    private Date dob;
    private Boolean adult;

    public Date getDob() {
        return dob;
    }

    public Boolean getAdult() {
        return adult;
    }
}
