package com.amazon.retailsearch.android.ui.entry;

import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;

/**
 * The state that a search entry shares with its suggestions filter and listeners: the search
 * alias that the suggestions are asked for, whether the past searches must be fetched again on
 * the next filtering, whether the first shown suggestion has been logged, and the host's
 * suggestions listener.
 */
public class RetailSearchEntryContext {

    private String searchAlias;

    private boolean forceUpdatePastSearches = true;

    private boolean issLatencyLogged;

    private ISSListener issListener;

    public String getSearchAlias() {
        return searchAlias;
    }

    public void setSearchAlias(String searchAlias) {
        this.searchAlias = searchAlias;
    }

    public boolean isForceUpdatePastSearches() {
        return forceUpdatePastSearches;
    }

    public void setForceUpdatePastSearches(boolean forceUpdatePastSearches) {
        this.forceUpdatePastSearches = forceUpdatePastSearches;
    }

    public boolean isISSLatencyLogged() {
        return issLatencyLogged;
    }

    public void setISSLatencyLogged(boolean issLatencyLogged) {
        this.issLatencyLogged = issLatencyLogged;
    }

    public ISSListener getIssListener() {
        return issListener;
    }

    public void setIssListener(ISSListener issListener) {
        this.issListener = issListener;
    }
}
