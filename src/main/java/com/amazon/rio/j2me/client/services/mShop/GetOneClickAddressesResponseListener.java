package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.Vector;

/**
 * ResponseListener of the getOneClickAddresses call: the customer's 1-Click addresses.
 */
public interface GetOneClickAddressesResponseListener extends ResponseListener {
    void completed(Vector<OneClickAddress> response, ServiceCall sc);
}
