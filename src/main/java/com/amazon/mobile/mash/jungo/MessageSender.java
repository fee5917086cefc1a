package com.amazon.mobile.mash.jungo;

/**
 * Dispatch a {@link MessageEvent} out.
 */
public interface MessageSender
{

    /**
     * Send to the under-laying receiver the message.
     */
    void send(MessageEvent event);
}
