package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the images call of the mShop service.
 */
public interface ImagesResponseListener extends ResponseListener {

    void completed(List<ImageResponse> response, ServiceCall sc);
}
