package com.amazon.retailsearch.android.ui.entry;

import java.util.List;

/**
 * The suggestion rows about to be shown, handed to an ISSListener so that the host can drop rows.
 */
public class SuggestionRowModifier {

    private final List<RetailSearchSuggestionRow> rows;

    public SuggestionRowModifier(List<RetailSearchSuggestionRow> rows) {
        this.rows = rows;
    }

    public List<RetailSearchSuggestionRow> getList() {
        return rows;
    }

    /**
     * Drops the row from the rows to be shown.
     */
    public void remove(RetailSearchSuggestionRow row) {
        rows.remove(row);
    }
}
