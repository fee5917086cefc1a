/*
 * Holds a name and a treatment override, each with a plain getter and setter; both start null and
 * neither is checked.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class Weblab {
    private String name;
    private String treatmentOverride;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getTreatmentOverride() {
        return treatmentOverride;
    }

    public void setTreatmentOverride(final String value) {
        this.treatmentOverride = value;
    }
}
