/*
 * Opens help at a given URL and handles going back from it.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModesHelpListener {

    void onHelp(String url);

    void onHelpBack();
}
