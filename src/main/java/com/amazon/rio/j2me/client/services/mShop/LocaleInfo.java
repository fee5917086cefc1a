/*
 * Describes one available locale by its code, language and country. The fields are public and also
 * have accessors, so writes through either path change the same value.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LocaleInfo {

    public String code;
    public String language;
    public String country;

    public LocaleInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value_) {
        this.code = value_;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value_) {
        this.language = value_;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value_) {
        this.country = value_;
    }

}
