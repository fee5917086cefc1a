package com.amazon.mShop.mdcs.model;

/**
 * Stand-in for the MDCS (device messaging) SDK's topic message, which no registry serves: the
 * payload pushed to a client's topic.
 */
public final class ClientTopicData {

    private final String payload;

    public ClientTopicData(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
