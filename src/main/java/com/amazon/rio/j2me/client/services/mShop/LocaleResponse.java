/*
 * Returns the locale that is currently selected, by code, together with the list of locales that
 * can be chosen.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class LocaleResponse {

    public String currentCode;
    /**
     * Public and held without copying, so a caller that changes the Vector changes this response.
     */
    public Vector<LocaleInfo> availableLocales;

    public LocaleResponse() {
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public void setCurrentCode(String value_) {
        this.currentCode = value_;
    }

    public Vector<LocaleInfo> getAvailableLocales() {
        return availableLocales;
    }

    public void setAvailableLocales(Vector<LocaleInfo> value_) {
        this.availableLocales = value_;
    }

}
