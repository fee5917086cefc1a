package com.amazon.mobile.mash.jungo;

/**
 * Routes Jungo messages from a web app to the handlers of their contracts.
 */
public interface MessageDispatcher {
    void dispatch(MessageSender sender, MessageEvent message);
}
