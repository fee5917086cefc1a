/*
 * Marker listener for a delete-list call that adds no methods.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;

public interface DeleteListResponseListener extends ResponseListener {}
