package com.amazon.mobile.mash.jungo;

/**
 * Tells a web app that messages wait for it to collect.
 */
public interface MessageNotifier {
    void notifyMessages();
}
