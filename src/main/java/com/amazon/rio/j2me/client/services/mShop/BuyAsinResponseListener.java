package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;

/**
 * Declares no completed method of its own, so only the inherited ResponseListener members apply.
 */
public interface BuyAsinResponseListener extends ResponseListener {
}
