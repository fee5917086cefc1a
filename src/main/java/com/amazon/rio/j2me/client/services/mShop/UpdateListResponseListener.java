package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Receives the update-list reply. Failures come through the error method of ResponseListener.
 */
public interface UpdateListResponseListener extends ResponseListener {
  // called when a record of type 'UpdateListResponse' has been received and decoded
  void completed(final UpdateListResponse response, final ServiceCall serviceCall);

}
