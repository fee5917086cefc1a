package com.amazon.mobile.mash.jungo;

/**
 * Supplies the handler of a contract when its first message arrives.
 */
public interface MessageHandlerProvider {
    MessageHandler getHandler();
}
