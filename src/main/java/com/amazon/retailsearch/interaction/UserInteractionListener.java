package com.amazon.retailsearch.interaction;

/**
 * Receives what the user does on the search result views. The component binds one listener
 * (RetailSearchInternalModule.provideActionListener) and hands it to every view it injects.
 */
public interface UserInteractionListener {

    /**
     * Runs the search of a URL that a results view links to (a strip, a filter switch) on the
     * results display that shows the current search.
     */
    void submitGeneralQuery(String url);
}
