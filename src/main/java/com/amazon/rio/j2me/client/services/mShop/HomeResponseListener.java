package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the home call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface HomeResponseListener extends ResponseListener {

    void receivedLoginData(LoginData loginData, ServiceCall sc);

    void receivedCartItems(CartItems cartItems, ServiceCall sc);

    void receivedNotification(Notification notification, ServiceCall sc);

    void completed(ServiceCall sc);

}
