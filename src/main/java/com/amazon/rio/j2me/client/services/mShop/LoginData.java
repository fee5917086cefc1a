/*
 * Holds account details returned after a login. Date here is the type from this same package,
 * since java.util.Date is not imported.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LoginData {

    public PrimeOneClickStatus primeOneClickStatus;
    public String fullName;
    public String givenName;
    /**
     * Null unless set, like every other reference field here.
     */
    public Date dob;
    /**
     * isPrimeFunnelEligible and primeFunnelUrl have no accessors, so they are read and written
     * only as public fields.
     */
    public Boolean isPrimeFunnelEligible;
    public String primeFunnelUrl;

    public LoginData() {
    }

    public PrimeOneClickStatus getPrimeOneClickStatus() {
        return primeOneClickStatus;
    }

    public void setPrimeOneClickStatus(PrimeOneClickStatus value_) {
        this.primeOneClickStatus = value_;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value_) {
        this.fullName = value_;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String value_) {
        this.givenName = value_;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date value_) {
        this.dob = value_;
    }

}
