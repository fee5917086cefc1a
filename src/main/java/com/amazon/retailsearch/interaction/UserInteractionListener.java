package com.amazon.retailsearch.interaction;

/**
 * Receives what the user does on the search result views. The component binds one listener
 * (RetailSearchInternalModule.provideActionListener) and hands it to every view it injects.
 */
public interface UserInteractionListener {
}
