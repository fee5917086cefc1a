/*
 * Keeps a current and a pending pagination threshold, where zero marks an empty slot, and reports
 * pagination start and end to the retail search logger. end() promotes the pending threshold into
 * the current one and clears the started flag.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.android.api.log.RetailSearchLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;

public class PaginationLogger {
    private final RetailSearchLogger retailSearchLogger = RetailSearchLoggingProvider.getInstance().getRetailSearchLogger();
    private int threshold;
    private int nextThreshold;
    private boolean isStarted;

    public void addThreshold(final int threshold) {
        // Fills the current slot first; e.g. addThreshold(20) then addThreshold(40) gives
        // threshold 20 and pending 40, and a third call overwrites pending.
        if (this.threshold == 0) {
            this.threshold = threshold;
        } else {
            nextThreshold = threshold;
        }
    }

    public void resetThreshold(final int threshold) {
        this.threshold = threshold;
        nextThreshold = 0;

    }

    public void increaseAllThresholds() {
        // Empty slots stay zero, so they are not turned into a threshold of 1.
        if (threshold > 0) {
            threshold += 1;
        }

        if (nextThreshold > 0) {
            nextThreshold += 1;
        }
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void start() {
        retailSearchLogger.paginationStarted();
        isStarted = true;
    }

    public void end() {
        retailSearchLogger.paginationEnded();
        // Promote the pending threshold, if any, to the current one.
        if (nextThreshold == 0) {
            threshold = 0;
        } else {
            threshold = nextThreshold;
            nextThreshold = 0;
        }
        isStarted = false;
    }

}
