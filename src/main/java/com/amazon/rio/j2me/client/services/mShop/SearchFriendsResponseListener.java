package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the searchFriends call of the mShop service.
 */
public interface SearchFriendsResponseListener extends ResponseListener {

    void completed(List<PersonResult> response, ServiceCall sc);
}
