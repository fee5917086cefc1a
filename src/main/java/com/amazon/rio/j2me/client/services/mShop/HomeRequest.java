/*
 * Public-field request for the home call. Its nine fields are nullable wrapper types or Strings,
 * so any of them may stay unset. Only three have getters; the other six are reachable only as
 * fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class HomeRequest {
    public Integer applicationStartCount;
    public Boolean applicationStarted;
    public Boolean returnCartItems;
    public Integer remembersOldestPendingDate;
    public String crashInfo;
    public Boolean returnPromoSlot0;
    public Boolean returnPromoSlot1;
    public Boolean returnShoveler0;
    public Boolean returnShoveler1;

    public Integer getApplicationStartCount() {
        return applicationStartCount;
    }

    public Boolean getApplicationStarted() {
        return applicationStarted;
    }

    public String getCrashInfo() {
        return crashInfo;
    }
}
