/*
 * Receives the whole Vector of SearchResult objects at once when an image search succeeds.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.Vector;

public interface ImageSearchResponseListener extends ResponseListener {

    public abstract void completed(Vector<SearchResult> item, ServiceCall sc);
}
