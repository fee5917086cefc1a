package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the remembersCompletedItemIds call of the mShop service.
 */
public interface RemembersCompletedItemIdsResponseListener extends ResponseListener {

    void completed(List<String> response, ServiceCall sc);
}
