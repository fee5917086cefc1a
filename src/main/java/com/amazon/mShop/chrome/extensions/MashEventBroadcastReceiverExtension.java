package com.amazon.mShop.chrome.extensions;

/**
 * Receives the MASH events that the {@link MashEventBroadcasterExtension} forwards.
 */
public interface MashEventBroadcastReceiverExtension {
    void onReceiveMashEvent(String eventType, String eventDetail);
}
