/*
 * Carries a province and a city as public strings, which
 * GetProvinceCityDistrictListClientRequestReply hands to its request encoder.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GetProvinceCityDistrictListRequest {
    public String province;
    public String city;

    public void setProvince(final String value) {
        this.province = value;
    }

    public void setCity(final String value) {
        this.city = value;
    }
}
