package com.amazon.mShop.mdcs.api;

import com.amazon.mShop.mdcs.model.ClientTopicData;

/**
 * Stand-in for the MDCS (device messaging) SDK's client interface, which no registry serves: a
 * client receives the data pushed to its topic and the state of the connection.
 */
public interface MDCSClient {

    /**
     * @return whether the client consumed the data
     */
    boolean onTopicData(ClientTopicData clientTopicData);

    void onConnected();

    void onError();
}
