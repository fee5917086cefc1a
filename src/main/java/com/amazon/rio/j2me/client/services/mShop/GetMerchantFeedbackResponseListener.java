/*
 * Callback contract for merchant feedback: completed gets the MerchantFeedbackResponse, errors
 * arrive through ResponseListener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface GetMerchantFeedbackResponseListener extends ResponseListener {
  public void completed(MerchantFeedbackResponse value_, ServiceCall sc);
}
