package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the quickview call of the mShop service.
 */
public interface QuickviewResponseListener extends ResponseListener {

    void completed(List<ProductQuickview> response, ServiceCall sc);
}
