/*
 * Receives a streamed image reply: first the array size, then each image's bytes with its index,
 * then completion. Failures go to the inherited ResponseListener error method.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface ProductImagesResponseListener extends ResponseListener
{

	public void aboutToReceiveArrayOfSize(int arrayLength, ServiceCall serviceCall);

	public void receivedImage(byte[] imageData, int index, ServiceCall serviceCall);

	public void completed(ServiceCall serviceCall);
}
