/*
 * Callback for advanced search calls, receiving the decoded AdvSearchResults with the ServiceCall
 * that produced them.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface AdvSearchResponseListener extends ResponseListener {
	public void receivedMainResults(final AdvSearchResults results, final ServiceCall sc);
}
