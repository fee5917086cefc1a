package com.amazon.mShop.rendering.api;

/**
 * A UI that answers a request identified by an id.
 */
public interface RequestHandler {
    void setPendingRequestId(String requestId);

    String getPendingRequestId();
}
