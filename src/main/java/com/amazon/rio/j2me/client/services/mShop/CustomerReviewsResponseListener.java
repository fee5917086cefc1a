package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the customerReviews call of the mShop service.
 */
public interface CustomerReviewsResponseListener extends ResponseListener {

    void completed(CustomerReviewsInfo response, ServiceCall sc);
}
