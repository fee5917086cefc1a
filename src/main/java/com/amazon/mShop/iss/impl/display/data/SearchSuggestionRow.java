/*
 * Holds, immutably, what the list needs to draw, select or log one row. Three public constructors
 * all go through the private full one: placeholder rows carry only flags and a type, widget rows
 * only a widget model, and keyword rows every field but the widget model. isWidgetSuggestionRow
 * tests the model rather than the type, so a placeholder built with widget=true reports the WIDGET
 * type yet is not a widget row. ISSLogger reads position, type, prefix and text from rows to build
 * ref tags and log data.
 */
package com.amazon.mShop.iss.impl.display.data;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.iss.impl.data.SuggestionDataItem.SuggestionType;

/**
 * One row of the suggestions list: a keyword suggestion (with its department, position and the
 * data its metrics log) or a widget.
 */
public class SearchSuggestionRow {

    /**
     * Null in placeholder and widget rows; ISSLogger compares submitted keywords to it ignoring
     * case.
     */
    private final String suggestion;
    private final String searchAlias;
    private final String browseNode;
    private final String department;
    private final String deleteUrl;
    private final String pastSearchId;
    private final String query;
    /**
     * -1 in placeholder and widget rows; ISSLogger logs it as the position of a matched or chosen
     * row.
     */
    private final int pos;
    /**
     * -1 when the row is not a category suggestion, and in placeholder and widget rows.
     */
    private final int xcatPos;
    private final boolean spellCorrected;
    private final boolean xcat;
    private final boolean fallback;
    private final SuggestionType suggestionType;
    /**
     * This and suggestionCount are totals given by the caller; 0 in placeholder and widget rows.
     */
    private final int xcatSuggestionCount;
    private final int suggestionCount;
    private final String issResponseId;
    /**
     * Its length is the last number of a ref tag; null counts as 0.
     */
    private final String sprefix;
    /**
     * Set only by the widget constructor; null in every other row.
     */
    private final ISSWidgetModel widgetModel;

    /**
     * An empty row (a list place holder), with the given flags.
     */
    public SearchSuggestionRow(final boolean spellCorrected, final boolean xcat, final boolean fallback,
            final boolean widget, final boolean pastSearch) {
        // pastSearch wins over widget, and both false give A9_SUGGESTION: (false, false, false,
        // true, true) yields PAST_SEARCHES. Positions are -1 and counts 0.
        this(null, null, null, null, null, null, null, -1, -1, spellCorrected, xcat, fallback,
                pastSearch ? SuggestionType.PAST_SEARCHES : widget ? SuggestionType.WIDGET : SuggestionType.A9_SUGGESTION,
                0, 0, null, null, null);
    }

    public SearchSuggestionRow(final ISSWidgetModel widgetModel) {
        // Widget rows carry no text, flags or counts, only the model.
        this(null, null, null, null, null, null, null, -1, -1, false, false, false, SuggestionType.WIDGET, 0, 0,
                null, null, widgetModel);
    }

    public SearchSuggestionRow(final String suggestion, final String searchAlias, final String browseNode,
            final String department, final String deleteUrl, final String pastSearchId, final String query,
            final int pos, final int xcatPos, final boolean spellCorrected, final boolean xcat, final boolean fallback,
            final SuggestionType suggestionType, final int xcatSuggestionCount, final int suggestionCount,
            final String issResponseId, final String sprefix) {
        // The widget model stays null, so this row is never a widget row, even with type WIDGET.
        this(suggestion, searchAlias, browseNode, department, deleteUrl, pastSearchId, query, pos, xcatPos,
                spellCorrected, xcat, fallback, suggestionType, xcatSuggestionCount, suggestionCount, issResponseId,
                sprefix, null);
    }

    private SearchSuggestionRow(final String suggestion, final String searchAlias, final String browseNode,
            final String department, final String deleteUrl, final String pastSearchId, final String query,
            final int pos, final int xcatPos, final boolean spellCorrected, final boolean xcat, final boolean fallback,
            final SuggestionType suggestionType, final int xcatSuggestionCount, final int suggestionCount,
            final String issResponseId, final String sprefix, final ISSWidgetModel widgetModel) {
        this.suggestion = suggestion;
        this.searchAlias = searchAlias;
        this.browseNode = browseNode;
        this.department = department;
        this.deleteUrl = deleteUrl;
        this.pastSearchId = pastSearchId;
        this.query = query;
        this.pos = pos;
        this.xcatPos = xcatPos;
        this.spellCorrected = spellCorrected;
        this.xcat = xcat;
        this.fallback = fallback;
        this.suggestionType = suggestionType;
        this.xcatSuggestionCount = xcatSuggestionCount;
        this.suggestionCount = suggestionCount;
        this.issResponseId = issResponseId;
        this.sprefix = sprefix;
        this.widgetModel = widgetModel;
    }

    public boolean isWidgetSuggestionRow() {
        // Decided by the model, not by getSuggestionType.
        return widgetModel != null;
    }

    public ISSWidgetModel getWidgetModel() {
        return widgetModel;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getBrowseNode() {
        return browseNode;
    }

    public String getDepartment() {
        return department;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public String getPastSearchId() {
        return pastSearchId;
    }

    /** @return the category (xcategory) that the row searches in */
    public String getQuery() {
        // Holds the category passed in as query, not a search query.
        return query;
    }

    public int getPos() {
        return pos;
    }

    public int getXcatPos() {
        return xcatPos;
    }

    public boolean isSpellCorrected() {
        return spellCorrected;
    }

    public boolean isXcat() {
        return xcat;
    }

    public boolean isFallback() {
        return fallback;
    }

    public SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public int getXcatSuggestionCount() {
        return xcatSuggestionCount;
    }

    public int getSuggestionCount() {
        return suggestionCount;
    }

    public String getIssResponseId() {
        return issResponseId;
    }

    public String getSprefix() {
        return sprefix;
    }
}
