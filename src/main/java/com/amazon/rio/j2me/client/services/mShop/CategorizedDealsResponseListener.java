/*
 * Receives a categorized deals reply in pieces: each category's deals with its array index, the
 * msToCacheExpires value, array sizes announced ahead of their items, and finally completion.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface CategorizedDealsResponseListener extends ResponseListener {
    
    public void receivedCategoryDeals(CategoryDeals categoryDeals_, int index_, ServiceCall call_);
    
    public void receivedMsToCacheExpires(Integer msToCacheExpires_, ServiceCall call_);
    
    public void aboutToReceiveArrayOfSize(int size, ServiceCall call_);
    
    public void completed(ServiceCall call_);


}
