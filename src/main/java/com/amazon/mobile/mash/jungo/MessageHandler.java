package com.amazon.mobile.mash.jungo;

/**
 * Handles the messages of one contract.
 */
public interface MessageHandler {
    void handleMessage(MessageSender sender, MessageEvent message);
}
