/*
 * Holds one Weblab and a raw Vector of treatments, both set only through setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class WeblabInfo {
    private Weblab weblab;
    private Vector treatments;

    public void setWeblab(final Weblab value) {
        this.weblab = value;
    }

    public void setTreatments(final Vector value) {
        this.treatments = value;
    }
}
