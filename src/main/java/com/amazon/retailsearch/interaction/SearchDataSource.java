package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The search session's shared data: one instance per retail search component. It keeps the
 * weblab treatments that search features recorded, in the order they were first recorded, and the
 * results display that ran the last search (where a results view's link runs its search).
 */
public class SearchDataSource {

    private final Map<String, String> weblabs = new LinkedHashMap<String, String>();
    private final Set<String> lockedWeblabs = new HashSet<String>();
    private ResultsDisplay resultsDisplay;

    /**
     * Records the treatment of a weblab. A weblab recorded with lock keeps that treatment: later
     * calls for it are ignored.
     */
    public synchronized void addWeblab(final String weblab, final String treatment, final boolean lock) {
        if (lockedWeblabs.contains(weblab)) {
            return;
        }
        weblabs.put(weblab, treatment);
        if (lock) {
            lockedWeblabs.add(weblab);
        }
    }

    public synchronized ResultsDisplay getResultsDisplay() {
        return resultsDisplay;
    }

    public synchronized void setResultsDisplay(final ResultsDisplay resultsDisplay) {
        this.resultsDisplay = resultsDisplay;
    }
}
