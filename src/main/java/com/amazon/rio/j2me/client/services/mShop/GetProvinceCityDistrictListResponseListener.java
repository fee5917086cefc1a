package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the getProvinceCityDistrictList call of the mShop service.
 */
public interface GetProvinceCityDistrictListResponseListener extends ResponseListener {

    void completed(List response, ServiceCall sc);
}
