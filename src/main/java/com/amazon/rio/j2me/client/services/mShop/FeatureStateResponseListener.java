/*
 * Callback type for feature-state results, adding one completion method to the general
 * ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface FeatureStateResponseListener extends ResponseListener {

  /**
   * Gets the FeatureStateResponse alongside its ServiceCall; implementers decide what completion
   * does.
   */
  void completed(FeatureStateResponse response, ServiceCall serviceCall);

}
