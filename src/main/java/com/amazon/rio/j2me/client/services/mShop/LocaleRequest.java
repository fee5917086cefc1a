/*
 * Carries the locale code to request. The field is public as well as reachable through its
 * accessors.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LocaleRequest {

    public String code;

    public LocaleRequest() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value_) {
        this.code = value_;
    }

}
