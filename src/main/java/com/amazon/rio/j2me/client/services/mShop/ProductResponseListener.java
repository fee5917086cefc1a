package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the product call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface ProductResponseListener extends ResponseListener {

    void receivedBasicProduct(BasicProductInfo basicProduct, ServiceCall sc);

    void receivedBasicOffer(BasicOfferListing basicOffer, ServiceCall sc);

    void receivedExtraProductInfo(ExtraProductInfo extraProductInfo, ServiceCall sc);

    void completed(ServiceCall sc);

}
