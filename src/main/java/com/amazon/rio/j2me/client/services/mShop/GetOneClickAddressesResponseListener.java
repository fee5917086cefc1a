package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;

/**
 * Declares nothing beyond what ResponseListener already requires.
 */
public interface GetOneClickAddressesResponseListener extends ResponseListener {



}
